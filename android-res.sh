#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar-main and target/aar-test:
# classes.jar (and libs/*.jar) go into target/classes or target/test-classes. Then one aapt2 link
# over the app's res and every main AAR's res makes target/android/resources.ap_ (read by
# Robolectric, see test_config.properties) and R.java for the app's package, for 'unnamed' and for
# each AAR's package (target/android/gen, a Maven source root). Ids that the code writes as
# numbers are pinned by src/main/stable-ids.txt.
# Args: <module basedir> <build directory>.
set -euo pipefail
B=$1 T=$2
FW=${FW:-/usr/share/android-framework-res/framework-res.apk}
A=$T/android
rm -rf "$A"; mkdir -p "$A/aar" "$A/gen" "$A/flat" "$T/classes" "$T/test-classes"
overlays=(); pkgs=(unnamed)
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in "$T/aar-$scope"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar); d=$A/aar/$n
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$out"; fi
    done
    rm -f "$out/META-INF/MANIFEST.MF"
    if [ $scope = test ]; then continue; fi
    # React Native 0.20.1's res (dev menus) needs appcompat, which the app doesn't have; none of it is used
    case $n in com.facebook.react.react-native-*) continue;; esac
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$d/res" ]; then
      aapt2 compile --dir "$d/res" -o "$A/flat/$n.zip"; overlays+=(-R "$A/flat/$n.zip")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
opt=(); if [ -d "$B/src/main/assets" ]; then opt+=(-A "$B/src/main/assets"); fi
if [ -f "$B/src/main/stable-ids.txt" ]; then opt+=(--stable-ids "$B/src/main/stable-ids.txt"); fi
aapt2 compile --dir "$B/src/main/res" -o "$A/flat/app.zip"
# every res dir as an overlay, the app's last so that it wins
aapt2 link -I "$FW" --min-sdk-version 21 --target-sdk-version 34 --auto-add-overlay \
  --extra-packages "$extra" --manifest "$B/src/main/AndroidManifest.xml" "${opt[@]}" \
  "${overlays[@]}" -R "$A/flat/app.zip" --java "$A/gen" -o "$A/resources.ap_"
