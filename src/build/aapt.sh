#!/bin/bash
# Usage: aapt.sh <project.basedir> <project.build.directory>
# 0) unzips each AAR copied to target/aar-files into target/aars/<groupId.artifactId-version>/;
# 1) puts each unpacked AAR's classes.jar (and libs/*.jar) into target/classes, so javac, kotlinc
#    and surefire see them;
# 2) runs Debian's aapt over src/main/res plus every unpacked AAR's res/, producing R.java for the
#    app package and (via --extra-packages) for each library package, and target/resources.ap_.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; classes="$target/classes"; gen="$target/generated-sources/aapt"
mkdir -p "$classes" "$gen" "$aars"
for f in "$target"/aar-files/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
done
res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$aars"/*/; do
  # unzip exits 11 when a jar has no META-INF to leave out
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  # AndroidX AARs: classes only. Their res clash with support-lib 28 res in aapt
  # ("Attribute "fontStyle" already defined with incompatible format").
  case "$(basename "$d")" in androidx.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ] && { [ -d "$d/res" ] || [ -s "$d/R.txt" ]; }; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.quick --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, extra packages: $extra"
