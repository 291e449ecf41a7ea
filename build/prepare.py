#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): gathers the sources that are in the build, puts the AARs'
classes on the class path, links all resources in one aapt run and writes the R classes and Robolectric's
test_config.properties."""
import os, re, shutil, subprocess, sys, zipfile, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['my.weltanor.onecent', 'my.com.m1.ekyc']


def copy_tree(src, dst, skip=()):
    for d, _, files in os.walk(src):
        for f in files:
            p = os.path.join(d, f)
            rel = os.path.relpath(p, ROOT)
            if rel in skip:
                continue
            out = os.path.join(dst, os.path.relpath(p, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(p, out)


def gather_sources():
    with open(os.path.join(ROOT, 'build', 'left-out.txt')) as f:
        skip = {l.strip() for l in f if l.strip() and not l.startswith('#')}
    for name, srcs in (('main-src', ['src/main/java', 'stubs/lib']), ('test-src', ['src/test/java', 'stubs/server', 'start'])):
        dst = os.path.join(T, name)
        shutil.rmtree(dst, ignore_errors=True)
        os.makedirs(dst)
        for s in srcs:
            if os.path.isdir(os.path.join(ROOT, s)):
                copy_tree(os.path.join(ROOT, s), dst, skip)


def unpack_aars():
    aars = []
    for a in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        d = os.path.join(T, 'aar', os.path.basename(a)[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(a) as z:
                z.extractall(d)
            for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if not n.endswith('/') and n != 'META-INF/MANIFEST.MF':
                                out = os.path.join(T, 'classes', n)
                                os.makedirs(os.path.dirname(out), exist_ok=True)
                                with open(out, 'wb') as o:
                                    o.write(z.read(n))
        aars.append(d)
    return aars


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+):', out))


def fix_res(src, dst, known):
    """aapt (v1) fixes on a copy of a library's res folder (the AARs were built for aapt2)."""
    shutil.rmtree(dst, ignore_errors=True)
    macros = {}
    files = []
    for d in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) >= 30 or re.search(r'-([a-z]{2}|b\+\w+)(-|$)', d):
            continue
        for f in os.listdir(os.path.join(src, d)):
            p = os.path.join(src, d, f)
            out = os.path.join(dst, d, f)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy2(p, out)
                continue
            with open(p, encoding='utf-8') as fh:
                text = re.sub(r'<!--.*?-->', '', fh.read(), flags=re.S)
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            files.append((out, text))

    def unknown(name):
        return name not in known

    def styleable(m):
        body, seen = [], set()
        for a in re.finditer(r'<attr\b([^>]*?)(?:/>|>.*?</attr>)', m.group(2), re.S):
            name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith('android:'):
                if unknown(name[8:]):
                    body.append('<attr name="android_%s" format="float|integer|color|reference|boolean|dimension|string"/>' % name[8:])
                else:
                    body.append('<attr name="%s"/>' % name)  # no format= on android: attrs
            else:
                body.append(a.group(0))
        return m.group(1) + ''.join(body) + '</declare-styleable>'

    for out, text in files:
        for _ in range(3):
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        text = re.sub(r'<id name="([^"]+)"\s*(?:/>|></id>)', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        text = re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)
        text = re.sub(r'\s*<item name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)',
                      lambda m: '' if unknown(m.group(1)) else m.group(0), text, flags=re.S)
        text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), text)
        text = text.replace('"@id/', '"@+id/').replace('>@id/', '>@+id/')
        with open(out, 'w', encoding='utf-8') as fh:
            fh.write(text)


def package_of(manifest):
    with open(manifest, encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def parse_rtxt(path):
    rows = {}
    with open(path) as f:
        for line in f:
            m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
            if m:
                rows[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return rows


def write_r(package, symbols, values):
    by_type = {}
    for (typ, name) in symbols:
        kind, value = values.get((typ, name)) or (symbols[(typ, name)][0], '{ }' if typ == 'styleable' and symbols[(typ, name)][0] == 'int[]' else '0')
        by_type.setdefault(typ, []).append('    public static %s %s = %s;' % (kind, name, value))
    lines = ['package %s;' % package, '', 'public final class R {']
    for typ in sorted(by_type):
        lines.append('  public static final class %s {' % typ)
        lines.extend(sorted(by_type[typ]))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(T, 'main-src', *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write('\n'.join(lines).replace('public static int', 'public static final int') + '\n')


def link_resources(aars):
    known = framework_attrs()
    res_dirs = [os.path.join(ROOT, 'src', 'main', 'res')]
    libs = []
    for d in aars:
        if os.path.isdir(os.path.join(d, 'res')):
            fixed = os.path.join(T, 'aar-res', os.path.basename(d))
            fix_res(os.path.join(d, 'res'), fixed, known)
            res_dirs.append(fixed)
        if os.path.exists(os.path.join(d, 'R.txt')) and os.path.getsize(os.path.join(d, 'R.txt')):
            libs.append((package_of(os.path.join(d, 'AndroidManifest.xml')), os.path.join(d, 'R.txt')))
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-F', os.path.join(T, 'resources.ap_'), '--output-text-symbols', T, '-J', os.path.join(T, 'r-gen')]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    for r in res_dirs:
        if os.path.isdir(r):
            cmd += ['-S', r]
    os.makedirs(os.path.join(T, 'r-gen'), exist_ok=True)
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    values = parse_rtxt(os.path.join(T, 'R.txt'))
    for p in APP_PACKAGES:
        write_r(p, values, values)
    done = set(APP_PACKAGES)
    for package, rtxt in libs:
        if package not in done:
            done.add(package)
            write_r(package, parse_rtxt(rtxt), values)


def test_config():
    out = os.path.join(T, 'classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), os.path.join(T, 'resources.ap_'), APP_PACKAGES[0]))


if __name__ == '__main__':
    gather_sources()
    link_resources(unpack_aars())
    test_config()
