#!/usr/bin/env bash
# Unpacks each AAR's classes into target/classes and compiles the app's resources with
# the AARs' resources into R (com.zenrarel, chef.com.lib.framework and the libraries' packages).
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-x"
res_args=() packages=()
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
  # androidx.core (for utilcode's classes) repeats support-compat's attributes in another format
  case "$dir" in */androidx.*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Robolectric's own AARs (androidx.test) go on the test class path
mkdir -p "$out/test-classes"
for aar in "$out"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$out/aar-x/test.jar" && unzip -qo "$out/aar-x/test.jar" -d "$out/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}"):chef.com.lib.framework
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"
# the app keeps its own com.zenrarel.Manifest
rm -f "$out/generated-sources/r/com/zenrarel/Manifest.java"
