#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that copy-dependencies left in target/aar,
# puts their classes on the class path, compiles the resources with Debian's aapt (v1) into the
# libraries' R classes and a resource APK, and writes the test_config.properties by which
# Robolectric finds the app. The app's own R is the committed R.java: aapt's copy is dropped, and
# its R.txt is kept for the test that compares the two.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
res=()
packages=()

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/assets"
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q "$aar" -d "$dir"
    # androidx.test:monitor comes with Robolectric: its classes serve the tests only.
    classes=$target/classes
    [ "$(basename "$dir")" = monitor ] && classes=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
    done
    [ "$classes" = "$target/classes" ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
done

rm -rf "$gen"
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" \
    --output-text-symbols "$target" -F "$target/resources.ap_"
rm "$gen/cloud/tellevel/football/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=cloud.tellevel.football
PROPERTIES
