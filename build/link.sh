#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the
# app's resources with theirs through Debian's aapt (R classes and target/app.ap_), tells
# Robolectric where they are, builds the native filter stand-in, and makes the frame server's key.
set -euo pipefail
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/aapt"
mkdir -p "$t/aar" "$t/generated-sources/aapt" "$t/classes" "$t/native" "$t/test-classes/com/android/tools"
res=() pkgs=(com.bpva.moreapps_ads)
for a in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qqo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m -J "$t/generated-sources/aapt" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/app.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.xenstudio.waterfallphoto.collagesmaker
PROPS
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
if ls stubs/native/*.c >/dev/null 2>&1; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/libNativeImageProcessor.so" stubs/native/*.c
fi
[ -f "$t/frames.jks" ] || keytool -genkeypair -keystore "$t/frames.jks" -storepass changeit -keypass changeit -alias frames \
  -keyalg RSA -validity 3650 -dname CN=assets.example -ext SAN=dns:assets.example,dns:assets-host.example,dns:frames.example
