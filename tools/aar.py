#!/usr/bin/env python3
"""Build step: Maven puts no AAR on a class path, so this unpacks them.

usage: aar.py AAR_DIR TARGET_DIR
- the classes of each AAR (classes.jar and libs/*.jar) go into TARGET/classes, where javac and the tests find them;
- their res/ go to TARGET/aar-res/<name>, patched for Debian's aapt (<id> tags, android:lStar);
- aapt reads the app's res/ plus those, writes R for the app and for each library package into
  TARGET/generated-sources/r and the resource APK that Robolectric loads, named in
  TARGET/test-classes/com/android/tools/test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ID_TAG = re.compile(r"<id\s+name=\"([^\"]+)\"\s*(?:/>|>\s*</id>)")
ANDROID_ATTR = re.compile(r"<attr format=\"[^\"]*\" name=\"android:")
LSTAR = re.compile(r"\s*(?:<attr name=\"android:lStar\"\s*/>|<item name=\"android:lStar\">[^<]*</item>|android:lStar=\"[^\"]*\")")


def unpack(aar, into, classes):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name.endswith("/"):
                continue
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with z.open(name) as jar, zipfile.ZipFile(jar) as inner:
                    for entry in inner.namelist():
                        if entry.endswith(".class") and not entry.endswith("module-info.class"):
                            out = os.path.join(classes, entry)
                            os.makedirs(os.path.dirname(out), exist_ok=True)
                            with open(out, "wb") as f:
                                f.write(inner.read(entry))
            elif re.match(r"res/[^/]*-v(3\d)\b", name):
                continue  # newer than Debian's framework-res (API 29)
            elif name.startswith("res/") or name in ("AndroidManifest.xml", "R.txt"):
                out = os.path.join(into, name)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(name)
                if name.endswith(".xml"):
                    text = data.decode("utf-8")
                    text = LSTAR.sub("", ID_TAG.sub(r'<item type="id" name="\1"/>', text))
                    text = ANDROID_ATTR.sub('<attr name="android:', text)
                    if name.startswith("res/layout"):
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode("utf-8")
                with open(out, "wb") as f:
                    f.write(data)


def main(aar_dir, target):
    base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    target = os.path.abspath(target)
    classes = os.path.join(target, "classes")
    res_root = os.path.join(target, "aar-res")
    gen = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "resources.ap_")
    stamp = os.path.join(target, "aar.stamp")
    inputs = [os.path.join(aar_dir, a) for a in sorted(os.listdir(aar_dir)) if a.endswith(".aar")]
    app_res = os.path.join(base, "src", "main", "res")
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    assets = os.path.join(base, "src", "main", "assets")
    newest = max(os.path.getmtime(p) for p in inputs + [manifest, __file__] + [
        os.path.join(d, f) for d, _, fs in os.walk(app_res) for f in fs] + [app_res])
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= newest and os.path.exists(apk):
        return
    shutil.rmtree(res_root, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    libraries, lib_res = [], []
    for aar in inputs:
        into = os.path.join(res_root, os.path.basename(aar)[:-4])
        unpack(aar, into, classes)
        with open(os.path.join(into, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r"package=\"([^\"]+)\"", f.read()).group(1)
        symbols = os.path.join(into, "R.txt")
        if os.path.exists(symbols):
            with open(symbols, encoding="utf-8") as f:
                libraries.append((package, [line.rstrip("\n") for line in f if line.strip()]))
        if os.path.isdir(os.path.join(into, "res")):
            lib_res.append(os.path.join(into, "res"))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", apk, "--output-text-symbols", target, "-S", app_res]
    for r in lib_res:
        cmd += ["-S", r]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    # Each library gets an R of its own symbols (its R.txt) with the ids aapt gave the app.
    ids = {}
    with open(os.path.join(target, "R.txt"), encoding="utf-8") as f:
        for line in f:
            kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
            ids[(rtype, name)] = (kind, value)
    for package, symbols in libraries:
        classes_by_type = {}
        for line in symbols:
            kind, rtype, name, _ = line.split(" ", 3)
            if (rtype, name) in ids:
                classes_by_type.setdefault(rtype, []).append((name, ids[(rtype, name)]))
            elif (rtype, name.replace("_android_", "_")) in ids:
                # android:lStar is newer than Debian's framework-res; its index is the app's lStar.
                classes_by_type.setdefault(rtype, []).append((name, ids[(rtype, name.replace("_android_", "_"))]))
            else:
                # Symbols of older library versions that the merged resources no longer hold.
                classes_by_type.setdefault(rtype, []).append((name, (kind, "{ }" if kind == "int[]" else "0")))
        out = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for rtype, entries in sorted(classes_by_type.items()):
                f.write("    public static final class %s {\n" % rtype)
                for name, (kind, value) in entries:
                    f.write("        public static %s %s = %s;\n" % (kind, name, value.replace("{", "new int[] {")
                                                                   if kind == "int[]" else value))
                f.write("    }\n")
            f.write("}\n")
    config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
                % (apk, manifest, assets))
    with open(stamp, "w") as f:
        f.write("\n".join(inputs))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
