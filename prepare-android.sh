#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs that target/aars holds (their classes go on the
# class path), fetches Cordova's framework sources and cordova.js from the npm package, and links the resources
# with aapt into R and target/resources.ap_ (what Robolectric reads).
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-aar-classes $T/generated-sources/r

res_args=()
packages=()
for aar in $T/aars/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
    fi
    # androidx.test's AARs are Robolectric's: their classes go on the tests' class path only
    out=$T/classes
    case "$(basename "$aar")" in androidx.test.*) out=$T/test-aar-classes ;; esac
    # an umbrella AAR's classes.jar is empty, which unzip reports with exit code 11
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out" || [ $? -eq 11 ]
    fi
    if [ -d "$dir/res" ] && [ "$out" = "$T/classes" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

if [ ! -d $T/cordova/package ]; then
    mkdir -p $T/cordova
    (cd $T/cordova && npm pack --silent cordova-android@9.1.0 > /dev/null && tar xzf cordova-android-9.1.0.tgz)
fi

rm -rf $T/assets
cp -r src/main/assets $T/assets
cp $T/cordova/package/bin/templates/project/assets/www/cordova.js $T/assets/www/cordova.js

aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
