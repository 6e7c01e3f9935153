#!/usr/bin/env python3
"""Build step run by Maven before kotlinc and javac (see pom.xml).

1. Unpacks the classes of every AAR (target/aar) into target/classes, which is on both class paths.
2. Compiles the app's res with each AAR's res as overlays through Debian's aapt v1, after rewriting
   what aapt v1 rejects in current AARs; writes the app's R (and de.talnolor.common.R), one R per
   AAR package, the resource package target/app.ap_ and Robolectric's test_config.properties.
3. Copies src/main/java minus the paths in excluded-sources.txt into target/src-copy, the only
   source folder that the compilers see.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
CLASSES = os.path.join(TARGET, "classes")
SRC_COPY = os.path.join(TARGET, "src-copy")
WORK = os.path.join(TARGET, "res-work")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "de.talnolor.android"
EXTRA_PACKAGES = ["de.talnolor.common", "de.talnolor.haconmap", "de.talnolor.mapcore", "de.talnolor.spf", "de.talnolor.style"]
LSTAR_ID = 0x01010647  # android.R.attr.lStar (API 31), unknown to the API 29 framework-res.apk


def reset(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)


def unpack_aars():
    aars = {}
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(WORK, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.endswith("module-info.class")])
        aars[name] = out
    return aars


def api_level(folder):
    m = re.search(r"-v(\d+)(-|$)", folder)
    return int(m.group(1)) if m else 0


def rewrite_res(res):
    """Rewrites an AAR's res folder in place so that aapt v1 accepts it."""
    for folder in os.listdir(res):
        if api_level(folder) > 29:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[name] = value
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = original = open(path, encoding="utf-8").read()
        values = os.path.basename(os.path.dirname(path)).startswith("values")
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
        if values:
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
            text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
            text = re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?', r'<attr name="\2"', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        if text != original:
            open(path, "w", encoding="utf-8").write(text)


def read_symbols(path):
    """R.txt lines: 'int[] styleable Foo { 0x1, 0x2 }' or 'int attr bar 0x7f010001'."""
    symbols = {}
    if os.path.isfile(path):
        for line in open(path, encoding="utf-8"):
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def add_lstar(symbols):
    """Puts android:lStar back into ColorStateListItem, which androidx.core reads by index."""
    key = ("styleable", "ColorStateListItem")
    if key not in symbols:
        return
    ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", symbols[key][1])]
    names = sorted([(int(symbols[k][1]), k[1]) for k in symbols
                    if k[0] == "styleable" and k[1].startswith("ColorStateListItem_")])
    pairs = [(ids[i], name) for i, name in names] + [(LSTAR_ID, "ColorStateListItem_android_lStar")]
    pairs.sort()
    symbols[key] = ("int[]", "{ " + ", ".join("0x%08x" % i for i, _ in pairs) + " }")
    for index, (_, name) in enumerate(pairs):
        symbols[("styleable", name)] = ("int", str(index))


def write_r(package, symbols, wanted):
    out = os.path.join(SRC_COPY, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    types = {}
    for key in wanted:
        if key in symbols:
            types.setdefault(key[0], []).append(key)
    with open(out, "w", encoding="utf-8") as f:
        f.write("/* Written by build-tools/prepare.py from aapt's merged R.txt. */\n")
        f.write("package %s;\n\npublic final class R {\n" % package)
        for kind in sorted(types):
            f.write("  public static final class %s {\n" % kind)
            for key in sorted(types[kind]):
                jtype, value = symbols[key]
                if jtype == "int[]":
                    value = "{" + value.strip()[1:-1] + "}"
                f.write("    public static final %s %s = %s;\n" % (jtype, key[1], value))
            f.write("  }\n")
        f.write("}\n")


def compile_res(aars):
    app_res = os.path.join(ROOT, "src", "main", "res")
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    assets = os.path.join(ROOT, "src", "main", "assets")
    overlays, packages = [], {}
    for name, folder in aars.items():
        res = os.path.join(folder, "res")
        aar_manifest = os.path.join(folder, "AndroidManifest.xml")
        if os.path.isfile(aar_manifest):
            m = re.search(r'package="([^"]+)"', open(aar_manifest, encoding="utf-8").read())
            if m and os.path.isfile(os.path.join(folder, "R.txt")) and os.path.getsize(os.path.join(folder, "R.txt")):
                packages.setdefault(m.group(1), set()).update(read_symbols(os.path.join(folder, "R.txt")))
        if os.path.isdir(res) and os.listdir(res):
            rewrite_res(res)
            overlays += ["-S", res]
    symbols_dir = os.path.join(WORK, "symbols")
    reset(symbols_dir)
    command = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", FRAMEWORK, "-F", os.path.join(TARGET, "app.ap_"),
               "-m", "-J", symbols_dir, "--output-text-symbols", symbols_dir]
    if os.path.isdir(app_res):
        command += ["-S", app_res]
    command += overlays
    if os.path.isdir(assets):
        command += ["-A", assets]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("aapt failed:\n" + result.stderr)
    symbols = read_symbols(os.path.join(symbols_dir, "R.txt"))
    add_lstar(symbols)
    for package in [APP_PACKAGE] + EXTRA_PACKAGES:
        write_r(package, symbols, symbols.keys())
    for package, wanted in packages.items():
        if package not in (APP_PACKAGE, *EXTRA_PACKAGES):
            write_r(package, symbols, wanted)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "app.ap_"))
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def ant(pattern):
    rx = ""
    for part in re.split(r"(\*\*/|\*\*|\*|\?)", pattern.strip().lstrip("/")):
        rx += {"**/": "(?:.*/)?", "**": ".*", "*": "[^/]*", "?": "[^/]"}.get(part, re.escape(part))
    return re.compile(rx + "$")


def copy_sources():
    excluded = []
    listing = os.path.join(ROOT, "excluded-sources.txt")
    if os.path.isfile(listing):
        excluded = [ant(l) for l in open(listing, encoding="utf-8") if l.strip() and not l.startswith("#")]
    source = os.path.join(ROOT, "src", "main", "java")
    for folder, _, files in os.walk(source):
        for name in files:
            path = os.path.join(folder, name)
            relative = os.path.relpath(path, ROOT).replace(os.sep, "/")
            if any(r.match(relative) for r in excluded):
                continue
            out = os.path.join(SRC_COPY, os.path.relpath(path, source))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            shutil.copy2(path, out)


if __name__ == "__main__":
    for path in (CLASSES, SRC_COPY, WORK):
        reset(path)
    compile_res(unpack_aars())
    copy_sources()
