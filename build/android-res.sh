#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs and the apklib that Maven copied,
# puts their classes on the class path, and has aapt make R.java and the packaged resources
# that Robolectric loads (com/android/tools/test_config.properties).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for f in "$target"/aar-files/*; do
  name=$(basename "$f"); name=${name%.*}
  if [ ! -d "$target/aar/$name" ]; then
    mkdir -p "$target/aar/$name"
    (cd "$target/aar/$name" && jar xf "$f")
  fi
done
# AAR classes: the app's on the main class path, the test monitor's in test-lib (surefire adds it)
mkdir -p "$target/test-lib"
for jar in "$target"/aar/*/classes.jar; do
  case "$jar" in
    *.monitor-*|*.espresso-*) out=$target/test-lib ;;
    *) out=$target/classes ;;
  esac
  (cd "$out" && jar xf "$jar")
done
rm -rf "$target/classes/META-INF" "$target/test-lib/META-INF"

res_args=(-S "$base/src/main/res")
packages=""
for dir in "$target"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case "$pkg" in androidx.test*) continue ;; esac
  packages="$packages${packages:+:}$pkg"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenrevan.finaassistant
PROPS
