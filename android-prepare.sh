#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the Android libraries copied to target/aars, makes R for the
# app and every library package with aapt together with the resource table Robolectric loads, links the sources
# that are not on sources-left-out.txt into target/generated-sources/app, and points Robolectric at the app.
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes into target/classes, res/ and manifest package kept for aapt
mkdir -p "$target/classes" "$target/aar"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
        # aapt 1 rejects <id name="x"/> in values files
        [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        touch "$dir/.done"
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# 2. R for every package, and the resource table
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res \
    "${res_args[@]}" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

# 3. the sources in the build: every file under src/main/java that sources-left-out.txt does not name
#    (a line names a file, or a folder when it ends with /)
app=$target/generated-sources/app
rm -rf "$app" && mkdir -p "$app"
find src/main/java -type f \( -name '*.java' -o -name '*.kt' \) | sort | awk '
    NR == FNR { sub(/[ \t]+$/, ""); if ($0 != "" && $0 !~ /^#/) out[n++] = $0; next }
    { for (i = 0; i < n; i++) if ($0 == out[i] || (out[i] ~ /\/$/ && index($0, out[i]) == 1)) next; print }
' sources-left-out.txt - | while read -r f; do
    rel=${f#src/main/java/}
    mkdir -p "$app/$(dirname "$rel")"
    ln -s "$root/$f" "$app/$rel"
done

# 4. Robolectric finds the manifest and resources here
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=net.garmelor
EOF
