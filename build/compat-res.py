#!/usr/bin/env python3
"""Make an AAR's res/ folder readable by Debian's aapt2 and framework-res.apk (both Android 10):
copy it without the folders for API levels above the framework's (values-v31, ...), inline <macro>
resources (Material >= 1.9; unknown to that aapt2), and drop every android:NAME attribute or style
item that the framework APK does not define (android:lStar, ...) or whose value names an android
resource it lacks.
usage: compat-res.py SRC_RES DEST_RES FRAMEWORK_APK"""
import os, re, shutil, subprocess, sys

src, dst, framework = sys.argv[1:4]
cache = os.path.join(os.path.dirname(os.path.abspath(dst)), "framework-attrs.txt")
if not os.path.exists(cache):
    dump = subprocess.run(["aapt2", "dump", "resources", framework], capture_output=True, text=True).stdout
    names = sorted(set(re.findall(r" resource 0x[0-9a-f]+ ([a-z]+/[A-Za-z0-9_.]+)", dump)))
    with open(cache, "w") as f:
        f.write("\n".join(names))
known = set(open(cache).read().split())
FRAMEWORK_API = 29
shutil.rmtree(dst, ignore_errors=True)
newer = lambda d, names: [n for n in names if (m := re.search(r"-v(\d+)$", n)) and int(m.group(1)) > FRAMEWORK_API]
shutil.copytree(src, dst, ignore=newer)
files = [os.path.join(r, f) for r, _, fs in os.walk(dst) for f in fs if f.endswith(".xml")]
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
macros = {}
texts = {f: open(f, encoding="utf-8").read() for f in files}
for f, t in texts.items():
    for name, val in macro_re.findall(t):
        macros[name] = val.strip()
def expand(v, depth=0):
    return re.sub(r"@macro/([A-Za-z0-9_.]+)",
                  lambda m: expand(macros[m.group(1)], depth + 1) if depth < 10 else m.group(0), v)
unknown = lambda n: "attr/" + n not in known
ref_re = re.compile(r"[@?]android:(?:(attr|color|style|dimen|drawable|string|integer|bool|id|anim|interpolator|layout|array|fraction)/)?([A-Za-z0-9_.]+)")
def bad_ref(text):
    for kind, name in ref_re.findall(text):
        if (kind or "attr") + "/" + name not in known:
            return True
    return False
item_re = re.compile(r'\s*<item\s+name="(?:android:)?([A-Za-z0-9_]+)"[^>]*?(/>|>.*?</item>)', re.S)
attr_re = re.compile(r'\s+(?:android|app):([A-Za-z0-9_]+)="([^"]*)"')
decl_re = re.compile(r'\s*<attr\s+name="android:([A-Za-z0-9_]+)"\s*/>')
res_re = re.compile(r'\s*<(color|dimen|integer|bool|string|drawable)\s+name="[^"]+"[^>]*>([^<]*)</\1>')
for f, t in texts.items():
    n = macro_re.sub("", t) if "<macro" in t else t
    n = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: expand(macros[m.group(1)]), n)
    n = item_re.sub(lambda m: "" if ('name="android:' in m.group(0)[:m.group(0).find(">")] and unknown(m.group(1)))
                    or bad_ref(m.group(2)) else m.group(0), n)
    n = attr_re.sub(lambda m: "" if (m.group(0).lstrip().startswith("android:") and unknown(m.group(1)))
                    or bad_ref(m.group(2)) else m.group(0), n)
    n = decl_re.sub(lambda m: "" if unknown(m.group(1)) else m.group(0), n)
    n = res_re.sub(lambda m: "" if bad_ref(m.group(2)) else m.group(0), n)
    if n != t:
        open(f, "w", encoding="utf-8").write(n)
