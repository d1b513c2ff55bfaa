#!/usr/bin/env python3
"""Build step (called from pom.xml): unpacks the AAR dependencies, puts their classes on the class path
(target/classes), links the app's res with every AAR's res through Debian's aapt into R.java files and
target/resources.ap_, and writes the test_config.properties through which Robolectric finds them.

Usage: android-resources.py <project dir> <build dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
aars = os.path.join(target, 'aars')
unpacked = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
framework = '/usr/share/android-framework-res/framework-res.apk'
os.makedirs(classes, exist_ok=True)


def patch_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)


def patch_res(res):
    macros = {}
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        new = text
        if '/values' in f:
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
            new = patch_values(new)
        if '/layout' in f:
            new = new.replace('"@id/', '"@+id/')
        if '/color' in f:
            new = new.replace('android:lStar', 'app:lStar')
            if 'app:lStar' in new and 'xmlns:app' not in new:
                new = new.replace('<selector ', '<selector xmlns:app="http://schemas.android.com/apk/res-auto" ', 1)
        for name, value in macros.items():
            new = new.replace('@macro/' + name, value)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(aars, '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    marker = os.path.join(out, '.done')
    if not os.path.exists(marker) or os.path.getmtime(marker) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if member.startswith('META-INF/') and not member.endswith('.kotlin_module'):
                            continue
                        z.extract(member, classes)
        if os.path.isdir(os.path.join(out, 'res')):
            patch_res(os.path.join(out, 'res'))
        open(marker, 'w').close()
    res = os.path.join(out, 'res')
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
    rtxt = os.path.join(out, 'R.txt')
    manifest = os.path.join(out, 'AndroidManifest.xml')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and os.path.exists(manifest):
        pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        if pkg not in packages:
            packages.append(pkg)

manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
r_dir = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest]
app_res = os.path.join(base, 'src/main/res')
if os.path.isdir(app_res):
    cmd += ['-S', app_res]
for res in res_dirs:
    cmd += ['-S', res]
assets = os.path.join(base, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', framework, '-J', r_dir, '-F', os.path.join(target, 'resources.ap_'),
        '--extra-packages', ':'.join(['com.fentavel.androidcore'] + packages)]
subprocess.run(cmd, check=True)

# android:lStar (API 31) is not in the framework that aapt links against; the libraries read it by this name.
for r in glob.glob(os.path.join(r_dir, '**', 'R.java'), recursive=True):
    text = open(r, encoding='utf-8').read()
    if 'ColorStateListItem_lStar' in text and 'ColorStateListItem_android_lStar' not in text:
        text = re.sub(r'(public static final int ColorStateListItem_lStar\s*=\s*\d+;)',
                      r'\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;', text, 1)
        open(r, 'w', encoding='utf-8').write(text)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
    f.write('android_custom_package=com.fentavel.givi\n')
