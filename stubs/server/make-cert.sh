#!/bin/sh
# Makes the TLS material of the backend stand-in (stubs/server/backend/BackendServer.java):
#   <outdir>/backend-keystore.p12   PKCS12 key store, key + certificate for
#                                   DNS:sse.donorsite.example, DNS:sse.api.example, DNS:graph.facebook.com
#   <outdir>/backend-truststore.p12 PKCS12 trust store holding that certificate
#   <outdir>/backend-cert.pem       the certificate (for curl --cacert)
# Store password: changeit. Idempotent: does nothing when all three exist.
set -e
out=${1:?usage: make-cert.sh <outdir>}
pass=changeit
ks="$out/backend-keystore.p12"
ts="$out/backend-truststore.p12"
pem="$out/backend-cert.pem"
if [ -f "$ks" ] && [ -f "$ts" ] && [ -f "$pem" ]; then exit 0; fi
mkdir -p "$out"
rm -f "$ks" "$ts" "$pem"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=sse.donorsite.example, O=Backend stand-in" \
  -ext "SAN=DNS:sse.donorsite.example,DNS:sse.api.example,DNS:graph.facebook.com" \
  -storetype PKCS12 -keystore "$ks" -storepass "$pass" -keypass "$pass"
keytool -exportcert -rfc -alias backend -keystore "$ks" -storetype PKCS12 -storepass "$pass" -file "$pem"
keytool -importcert -noprompt -alias backend -file "$pem" \
  -storetype PKCS12 -keystore "$ts" -storepass "$pass"
