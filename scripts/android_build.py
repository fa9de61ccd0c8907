#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path and has no Android resource compiler, so this script:
1. extracts each AAR's classes.jar (and libs/*.jar) into target/classes;
2. copies each AAR's res/ and rewrites what Debian's aapt v1 cannot read;
3. runs aapt over src/main/res and the AAR resources into one R, written under the app's package and
   every AAR package (--extra-packages), and packs the resources for Robolectric (target/resources.ap_);
4. lays out target/sources: links to the files of src/main/java less the pom's <build.excludes> list.

usage: android_build.py BASEDIR
"""
import os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, 'target')
aars = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
aar_res = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')
framework = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGES = ['com.norvinor.citra_emu', 'org.obsator.citra_emu', 'com.norvinor']


def fix_values(text):
    # <macro name="x">v</macro>: aapt v1 has no macros; the values are inlined below.
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    # <id name="x"/> in a values file: write it as an item.
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # declare-styleable attrs: android: attrs may not carry a format, and no attr twice.
    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                if a.group(1).startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>', styleable, text)
    # fraction dimens such as 30%
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    # attrs unknown to API 29
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return text, macros


def fix_xml(text, macros):
    for k, v in macros.items():
        text = text.replace('@macro/' + k, v)
    text = re.sub(r'"@id/', '"@+id/', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    return text


def prepare_aars():
    stamp = os.path.join(target, '.aars-done.2')
    names = sorted(f for f in os.listdir(aars) if f.endswith('.aar')) if os.path.isdir(aars) else []
    packages, resdirs = [], []
    if os.path.exists(stamp) and open(stamp).read() == '\n'.join(names):
        for line in open(stamp + '.info'):
            kind, value = line.rstrip('\n').split(' ', 1)
            (packages if kind == 'p' else resdirs).append(value)
        return packages, resdirs
    shutil.rmtree(aar_res, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    all_macros = {}
    for name in names:
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    jar = os.path.join(target, 'tmp.jar')
                    with open(jar, 'wb') as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar) as j:
                        for c in j.namelist():
                            if (c.endswith('.class') and not c.startswith('META-INF/')) or c.endswith('.kotlin_module'):
                                j.extract(c, classes)
                    os.remove(jar)
            res = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
            if res:
                packages.append(package)
                out = os.path.join(aar_res, name[:-4])
                for e in res:
                    folder = e.split('/')[1]
                    q = re.search(r'-v(\d+)$', folder)
                    if q and int(q.group(1)) >= 30:
                        continue
                    dest = os.path.join(out, e)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, 'wb') as f:
                        f.write(z.read(e))
                resdirs.append(os.path.join(out, 'res'))
    # rewrite: values first (collects macros), then every xml
    for d in resdirs:
        for root, _, files in os.walk(d):
            for f in files:
                p = os.path.join(root, f)
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    text, macros = fix_values(open(p, encoding='utf-8').read())
                    all_macros.update(macros)
                    open(p, 'w', encoding='utf-8').write(text)
    for d in resdirs:
        for root, _, files in os.walk(d):
            for f in files:
                p = os.path.join(root, f)
                if f.endswith('.xml'):
                    try:
                        text = open(p, encoding='utf-8').read()
                    except UnicodeDecodeError:
                        continue
                    open(p, 'w', encoding='utf-8').write(fix_xml(text, all_macros))
    with open(stamp + '.info', 'w') as f:
        f.writelines(['p %s\n' % p for p in packages] + ['r %s\n' % r for r in resdirs])
    with open(stamp, 'w') as f:
        f.write('\n'.join(names))
    return packages, resdirs


def run_aapt(packages, resdirs):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in dict.fromkeys(packages + APP_PACKAGES[1:])]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res')]
    for d in resdirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(base, 'src/main/assets')):
        cmd += ['-A', os.path.join(base, 'src/main/assets')]
    cmd += ['-I', framework, '-J', gen, '-F', os.path.join(target, 'resources.ap_'),
            '--custom-package', APP_PACKAGES[0], '--extra-packages', ':'.join(extra)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    # The library reads ColorStateListItem_android_lStar, which API 29 lacks: point it at lStar.
    for root, _, files in os.walk(gen):
        for f in files:
            p = os.path.join(root, f)
            text = open(p).read()
            m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', text)
            if m and 'ColorStateListItem_android_lStar' not in text:
                text = text.replace(m.group(0), m.group(0) +
                                    '\n    public static %sint ColorStateListItem_android_lStar=%s;' % (m.group(1) or '', m.group(2)))
                open(p, 'w').write(text)


def link_sources():
    pom = open(os.path.join(base, 'pom.xml')).read()
    block = re.search(r'<build\.excludes>([\s\S]*?)</build\.excludes>', pom)
    excludes = set(l.strip() for l in block.group(1).split('\n') if l.strip()) if block else set()
    src = os.path.join(base, 'src/main/java')
    out = os.path.join(target, 'sources')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            p = os.path.join(root, f)
            rel = os.path.relpath(p, src)
            if rel in excludes or any(rel.startswith(e.rstrip('/') + '/') for e in excludes if e.endswith('/')):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(p, dest)


if __name__ == '__main__':
    packages, resdirs = prepare_aars()
    run_aapt(packages, resdirs)
    link_sources()
