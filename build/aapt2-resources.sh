#!/bin/sh
# Compile and link Android resources with Debian's aapt2 (package "aapt").
# usage: aapt2-resources.sh MANIFEST APP_RES_DIR FRAMEWORK_APK OUT_DIR R_JAVA_DIR [AAR_ROOT] [EXTRA_PACKAGES]
#  -> OUT_DIR/resources.ap_  (binary AndroidManifest.xml + resources.arsc + res/, for Robolectric)
#  -> R_JAVA_DIR/<package>/R.java for the app and each of EXTRA_PACKAGES (p1:p2:...), and (gen-lib-r.py)
#     one R.java per AAR package holding only the names of that AAR's R.txt, with the final ids
# Each AAR's compiled resources are kept in OUT_DIR/../aapt-cache (the AAR file names carry their versions).
set -eu
manifest=$1; res=$2; framework=$3; out=$4; gen=$5; aars=${6:-}; extra=${7:-}
AAPT2=${AAPT2:-aapt2}
here=$(dirname "$0")
cache=$(dirname "$out")/aapt-cache
rm -rf "$out" "$gen"; mkdir -p "$out/compiled" "$gen" "$cache"
overlays=""
# library resources first (lowest precedence), the app's own last (highest)
if [ -n "$aars" ] && [ -d "$aars" ]; then
  for d in "$aars"/*/; do
    d=${d%/}; n=$(basename "$d")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      if [ ! -s "$cache/lib-$n.zip" ]; then
        # Debian's aapt2 and framework-res.apk are Android 10: inline <macro>s, drop newer framework attributes
        python3 "$here/compat-res.py" "$d/res" "$cache/res-$n" "$framework"
        "$AAPT2" compile --dir "$cache/res-$n" -o "$cache/lib-$n.zip"
        rm -rf "$cache/res-$n"
      fi
      overlays="$overlays -R $cache/lib-$n.zip"
    fi
  done
fi
"$AAPT2" compile --dir "$res" -o "$out/compiled/app.zip"
extra_arg=""
[ -n "$extra" ] && extra_arg="--extra-packages $extra"
# the app's assets (src/main/assets beside res/) go into the package too
[ -d "$(dirname "$res")/assets" ] && extra_arg="$extra_arg -A $(dirname "$res")/assets"
# shellcheck disable=SC2086
"$AAPT2" link -I "$framework" --manifest "$manifest" --auto-add-overlay --no-version-vectors \
  --java "$gen" $extra_arg --output-text-symbols "$out/R.txt" \
  -o "$out/resources.ap_" $overlays -R "$out/compiled/app.zip"
if [ -n "$aars" ] && [ -d "$aars" ]; then
  python3 "$here/gen-lib-r.py" "$out/R.txt" "$gen" "$aars"/*/
fi
