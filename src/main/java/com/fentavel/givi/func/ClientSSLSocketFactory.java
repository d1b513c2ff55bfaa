/*
 * Socket factory whose createSocket overrides hand out sockets from the SSLContext given to the
 * most recent constructor call. That context is kept in a static field shared by every instance,
 * and so is the Context.
 */
package com.fentavel.givi.func;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ClientSSLSocketFactory extends SSLCertificateSocketFactory {

    private static SSLContext sslContext;
    private static Context mCtx;

    public ClientSSLSocketFactory(int handshakeTimeoutMillis,SSLContext sslContext,Context ctx) {
        super(handshakeTimeoutMillis);
        ClientSSLSocketFactory.sslContext = sslContext;
        ClientSSLSocketFactory.mCtx = ctx;
    }

    public static SSLSocketFactory getSocketFactory() {

        SSLSocketFactory sslFactory = null;

        try {
            // default trust managers validate the server certificate chain
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);

            // Returns the platform factory with a 10 second handshake timeout and a session cache
            // on the Context from the last construction; any exception yields null.
            sslFactory = getDefault(10000,new SSLSessionCache(mCtx));

        } catch (Exception e) {
        }
        return sslFactory;

    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Throws NullPointerException if no instance has been constructed yet.
        return sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }


}
