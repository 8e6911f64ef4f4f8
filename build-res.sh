#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources:  bash build-res.sh <basedir> <build dir>
# Unzips each AAR's classes onto the class path (main: classes/, test: test-classes/) and runs
# Debian's aapt over src/main/res plus the AARs' res, giving R.java for the app and for every
# AAR package (generated-sources/r) and resources.ap_ for Robolectric.
set -euo pipefail
shopt -s nullglob
base=$1; out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "build-res.sh: needs 'apt-get install aapt android-framework-res unzip'" >&2; exit 1
fi
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=(-S "$base/src/main/res")   # first -S wins on a clash, so the app's own res go first
pkgs=()
for scope in main test; do
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  for f in "$out/aar-files/$scope"/*.aar; do
    d=$out/aar/$scope/$(basename "$f" .aar)
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    [ -f "$d/R.txt" ] && [ ! -s "$d/R.txt" ] && continue   # empty R.txt: its code uses no R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  done
done
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" "${assets[@]}" -I "$fw" -J "$out/generated-sources/r" "${extra[@]}" \
  -F "$out/resources.ap_"
echo "build-res.sh: $((${#res[@]} / 2 - 1)) AAR res dirs, ${#pkgs[@]} AAR packages -> R.java + resources.ap_"
