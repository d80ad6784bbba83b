#!/bin/sh
# Unpack every *.aar in $1: the whole AAR goes to $3/<name>/ (res/, R.txt, AndroidManifest.xml...),
# the classes of classes.jar and libs/*.jar are merged into the class folder $2
# (target/classes or target/test-classes), which Maven already puts on the class path.
# $4 (optional): a folder of AARs to skip (those already unpacked for main).
# An AAR already unpacked (its .done stamp) is not unpacked again.
set -eu
in=$1; classes=$2; root=$3; skip=${4:-}
mkdir -p "$classes" "$root"
for a in "$in"/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar)
  if [ -n "$skip" ] && [ -e "$skip/$n.aar" ]; then continue; fi
  [ -e "$root/$n.done" ] && [ -d "$classes/META-INF" -o -d "$classes/androidx" -o -d "$classes/com" ] && continue
  rm -rf "$root/$n"; mkdir -p "$root/$n"
  unzip -qq -o "$a" -d "$root/$n"
  for j in "$root/$n/classes.jar" "$root/$n"/libs/*.jar; do
    [ -e "$j" ] && unzip -qq -o "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  touch "$root/$n.done"
done
exit 0
