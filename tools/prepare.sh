#!/usr/bin/env bash
# Build step run by Maven (generate-sources):
#  1. unpacks each AAR that Maven copied to target/aars: classes.jar (and libs/*.jar) into target/classes,
#     res/ to target/aar-res/<name> for aapt;
#  2. runs Debian's aapt over src/main/res and the AARs' res/: R.java for the app's packages and each AAR's,
#     and target/resources.ap_, the resource package Robolectric reads;
#  3. copies src/main/java, less the files named in left-out.txt, and stubs/java to target/build-src, which Maven compiles;
#  4. writes com/android/tools/test_config.properties so that Robolectric finds the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.tortemex.news2:com.tortemex.core:com.tortemex.lite:com.dordevel.ffadsdk.fffengfei:com.dordevel.ffadsdk.FFCore:com.tencent.liteav.trtcvoiceroom"

mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
rm -rf "$T/aar-res" "$T/build-src" "$T/aar-tmp"
mkdir -p "$T/aar-res" "$T/build-src" "$T/aar-tmp"

extra="$APP_PACKAGES"
res_args=(-S src/main/res)
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$T/aar-tmp/$name"
  mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp/classes.jar" "$tmp"/libs/*.jar; do
    [ -s "$jar" ] && { unzip -qq -o "$jar" -d "$T/classes" -x "META-INF/*" 2>/dev/null || [ $? -le 11 ]; }
    # Kotlin finds an AAR's top-level functions (viewModelScope) through its META-INF/*.kotlin_module
    [ -s "$jar" ] && { unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; }
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mv "$tmp/res" "$T/aar-res/$name"
    res_args+=(-S "$T/aar-res/$name")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra:$pkg"
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/build-src" --extra-packages "$extra" \
  -F "$T/resources.ap_"

# the left-out list: one path a line, then its reason; '#' lines are comments
sed -e 's/#.*//' -e 's/[[:space:]].*//' left-out.txt | grep -v '^$' | sed 's#^src/main/java/##' | sort -u > "$T/left-out.paths"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$T/all.paths"
comm -23 "$T/all.paths" "$T/left-out.paths" > "$T/built.paths"
tar -C src/main/java -cf - -T "$T/built.paths" | tar -C "$T/build-src" -xf -
# stand-ins for outside SDKs that no registry serves (see README): always built
if [ -d stubs/java ]; then
  (cd stubs/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | tar -cf - -T -) | tar -C "$T/build-src" -xf -
fi

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.calrebex.news
PROPS
echo "prepare: $(wc -l < "$T/built.paths") source files built, $(wc -l < "$T/left-out.paths") left out"
