#!/usr/bin/env python3
"""Packs the app's resources with those of its AARs through Debian's aapt (API 29 framework).

Run by the Maven build (generate-sources). For each AAR copied under target/aars it puts
classes.jar on the class path (target/classes, or target/test-classes for androidx.test), adjusts
the AAR's res for aapt 1, then makes R.java for the app and every AAR package, the resource apk,
and the test_config.properties that points Robolectric at them.

usage: resources.py TARGET_DIR MANIFEST RES_DIR GEN_DIR
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
L_STAR = '0x01010647'


def adjust_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)
    return text, macros


def copy_res(src, dst, macros):
    for folder in sorted(os.listdir(src)):
        qualifier = re.search(r'-v(\d+)$', folder)
        if qualifier and int(qualifier.group(1)) >= 31:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, folder, name))
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            if folder.startswith('values'):
                text, found = adjust_values(text)
                macros.update(found)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
            with open(os.path.join(dst, folder, name), 'w', encoding='utf-8') as f:
                f.write(text)


def replace_macros(root, macros):
    for folder, _, names in os.walk(root):
        for name in names:
            path = os.path.join(folder, name)
            if not name.endswith('.xml'):
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            if '@macro/' in text:
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(text)


def add_l_star(r_java):
    """Puts android:lStar back into ColorStateListItem, as androidx.core reads it."""
    with open(r_java, encoding='utf-8') as f:
        text = f.read()
    found = re.search(r'public static final int\[\] ColorStateListItem = \{\s*([^}]*)\};', text)
    if not found:
        return
    ids = [i.strip() for i in found.group(1).split(',') if i.strip()]
    ids.append(L_STAR)
    ids.sort(key=lambda i: int(i, 16))
    at = ids.index(L_STAR)
    text = text.replace(found.group(0),
                        'public static final int[] ColorStateListItem = {\n            ' + ', '.join(ids) + '\n        };')

    def shift(m):
        index = int(m.group(2))
        return m.group(1) + str(index + 1 if index >= at else index) + ';'
    text = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);', shift, text)
    text = text.replace('public static final int ColorStateListItem_android_alpha = ',
                        'public static final int ColorStateListItem_android_lStar = %d;\n'
                        '        public static final int ColorStateListItem_android_alpha = ' % at, 1)
    with open(r_java, 'w', encoding='utf-8') as f:
        f.write(text)


def main(target, manifest, res, gen):
    aars = os.path.join(target, 'aars')
    res_dirs, packages, macros = [], [], {}
    found = []
    for folder, _, names in sorted(os.walk(aars)):
        for name in names:
            if name.endswith('.aar'):
                found.append(os.path.join(folder, name[:-4]))
                with zipfile.ZipFile(os.path.join(folder, name)) as z:
                    z.extractall(found[-1])
    for folder in found:
        classes = 'test-classes' if os.sep + 'androidx' + os.sep + 'test' + os.sep in folder else 'classes'
        jars = [os.path.join(folder, 'classes.jar')] if os.path.isfile(os.path.join(folder, 'classes.jar')) else []
        libs = os.path.join(folder, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, n) for n in os.listdir(libs) if n.endswith('.jar')]
        for jar in jars:
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(target, classes),
                             [n for n in z.namelist() if not n.startswith('META-INF/')])
        with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as f:
            packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        if os.path.isdir(os.path.join(folder, 'res')) and classes == 'classes':
            dst = os.path.join(target, 'aar-res', packages[-1])
            shutil.rmtree(dst, ignore_errors=True)
            copy_res(os.path.join(folder, 'res'), dst, macros)
            res_dirs.append(dst)
    for dst in res_dirs:
        replace_macros(dst, macros)
    apk = os.path.join(target, 'resources.apk')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', res]
    for dst in res_dirs:
        command += ['-S', dst]
    command += ['-I', FRAMEWORK, '-J', gen, '-F', apk, '--extra-packages', ':'.join(packages)]
    os.makedirs(gen, exist_ok=True)
    subprocess.run(command, check=True)
    for folder, _, names in os.walk(gen):
        if 'R.java' in names:
            add_l_star(os.path.join(folder, 'R.java'))
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\n'
                % (os.path.abspath(apk), os.path.abspath(manifest)))


if __name__ == '__main__':
    main(*sys.argv[1:5])
