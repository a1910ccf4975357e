#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the classes of each AAR on the class path of its scope
# and makes R.java and the resource apk with Debian's aapt.  Arguments: build dir, gen dir, framework apk.
set -e
t=$1 gen=$2 framework=$3
mkdir -p "$t/classes" "$t/test-classes" "$t/aar/unpacked" "$gen" src/main/assets
res=()
for scope in compile test; do
  [ -d "$t/aar/$scope" ] || continue
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for a in $(find "$t/aar/$scope" -name '*.aar' | sort); do
    d=$t/aar/unpacked/$(echo "${a#$t/aar/}" | tr / _)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    [ $scope = compile ] && [ -d "$d/res" ] && res+=(-S "$d/res")
  done
done
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.compat:android.support.mediacompat:android.support.coordinatorlayout \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$gen" -F "$t/resources.ap_"
