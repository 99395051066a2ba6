#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/, links the app's resources with those of every unpacked AAR (Debian's aapt against Debian's
# framework-res.apk), writes R for the app and each library package, puts the AARs' classes on the
# class paths and writes Robolectric's test_config.properties. Run by Maven at generate-sources.
set -euo pipefail
target="$1"
framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"

for kind in aar aar-test; do
  for file in "$target/$kind"/*.aar; do
    [ -f "$file" ] || continue
    dir="${file%.aar}"
    [ "$dir/AndroidManifest.xml" -nt "$file" ] || { rm -rf "$dir"; unzip -qo "$file" -d "$dir"; }
  done
done

res_args=(-S "$root/src/main/res")
packages=()
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}"
  if [ -d "$aar/res" ]; then
    # aapt v1 rejects <id name="x"/> in value files.
    find "$aar/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[^<]*</id>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$aar/res")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
  done
done
for jar in "$target"/aar-test/*/classes.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/test-classes"
done

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.torsavio.jotr
PROPS
