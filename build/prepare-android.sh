#!/usr/bin/env bash
# Called by pom.xml (antrun, phase initialize): puts the AARs' classes on Maven's class paths and makes
# R and the resource APK with aapt v1. Arguments: the build directory and framework-res.apk.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes"

# Other packages the project's files import an R class from; they get the same ids.
packages="com.caldazo.walkr:res:com.caldazo.resources:com.caldazo.common:com.caldazo.boat:com.caldazo.res"
packages="$packages:base.app.walkr:base.app.avengers:com.caldazo.avengers.game:app.battery:sniper"
packages="$packages:com.caldazo.dante:com.caldazo.avengers.app"

unpack() { # $1 list of AAR paths, $2 classes directory; prints each AAR's folder
    while IFS= read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        dir="$aars/$(basename "$aar" .aar)"
        if [ ! -f "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
            done
            if [ -d "$dir/res" ]; then
                # aapt v1 rejects a few aapt2-era forms: rewrite them.
                find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
                    's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" (name="android:[^"]+")#<attr $1#g; s#(<attr name="android:[^"]+")\s+format="[^"]*"#$1#g' {} +
                find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
            fi
            touch "$dir/.done"
        fi
        echo "$dir"
    done <"$1"
}

unpack "$target/test-aars.txt" "$target/test-classes" >/dev/null
args=()
while IFS= read -r dir; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml" 2>/dev/null || true)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done < <(unpack "$target/main-aars.txt" "$target/classes")

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$root/src/main/res" "${args[@]}" "${assets[@]}" \
    --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
