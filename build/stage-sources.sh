#!/bin/sh
# Copy the source tree to the staged folder that Maven compiles, leaving out the files named in
# not-in-build.txt (paths relative to the source tree; '#' starts a comment).
# usage: stage-sources.sh SRC_DIR LIST DEST_DIR
set -eu
src=$1; list=$2; dest=$3
rm -rf "$dest"; mkdir -p "$dest"
cp -R "$src"/. "$dest"/
if [ -f "$list" ]; then
  sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | while IFS= read -r f; do
    [ -n "$f" ] && rm -f "$dest/$f"
  done
fi
exit 0
