#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
classes into target/classes, rewrites each library's res/ into a form Debian's aapt v1 accepts,
and links the app's and the libraries' resources into R classes and target/editor.ap_. It also
writes the test_config.properties through which Robolectric finds the app."""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# The first commit holds these two R classes; they stay as they are.
OWN_R = {'androidx.cardview', 'androidx.recyclerview'}


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x0101[0-9a-f]+ android:attr/([A-Za-z_0-9]+)', out))


def rewrite_values(text, macros, attrs):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        seen = set()

        def attr(t):
            tag, name = t.group(0), re.search(r'name="([^"]+)"', t.group(0)).group(1)
            if name in seen and tag.endswith('/>'):
                return ''
            seen.add(name)
            if name.startswith('android:'):
                if name[len('android:'):] in attrs:
                    return re.sub(r'\s+format="[^"]*"', '', tag)
                return '<attr format="float" name="android_%s"/>' % name[len('android:'):]
            return tag

        return re.sub(r'<attr\b[^>]*>', attr, m.group(0))

    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)


def copy_res(src, dst, attrs):
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value
    for folder in os.listdir(src):
        v = re.search(r'-v(\d+)', folder)
        if v and int(v.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder))
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dst, folder, name)
            if not name.endswith('.xml'):
                shutil.copy(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            if folder.startswith('values'):
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                text = rewrite_values(text, macros, attrs)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
            open(out, 'w', encoding='utf-8').write(text)


def main():
    classes = os.path.join(TARGET, 'classes')
    unpacked = os.path.join(TARGET, 'aar-unpacked')
    libres = os.path.join(TARGET, 'libres')
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    for d in (unpacked, libres, gen):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    attrs = framework_attrs()
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(unpacked, name)
        zipfile.ZipFile(aar).extractall(out)
        jar = os.path.join(out, 'classes.jar')
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(classes)
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            copy_res(res, os.path.join(libres, name), attrs)
            res_dirs += ['-S', os.path.join(libres, name)]
            if package not in OWN_R:
                packages.append(package)
    os.makedirs(gen)
    main_dir = os.path.join(ROOT, 'src', 'main')
    apk = os.path.join(TARGET, 'editor.ap_')
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay',
                    '-M', os.path.join(main_dir, 'AndroidManifest.xml'),
                    '-S', os.path.join(main_dir, 'res')] + res_dirs +
                   ['-A', os.path.join(main_dir, 'assets'), '-I', FRAMEWORK, '-J', gen,
                    '--extra-packages', ':'.join(sorted(set(packages))), '-F', apk], check=True)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % os.path.join(main_dir, 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % os.path.join(main_dir, 'assets'))
        f.write('android_custom_package=com.ObvoDor.apk.app.editor\n')


if __name__ == '__main__':
    main()
