#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in target/aars (their
# classes onto the class path, their res for aapt), makes R and the resource apk with Debian's aapt,
# points Robolectric at that apk, builds the stand-in for the native ECG library, and makes the
# server stand-ins' TLS key (stub-tls.p12) with a trust store holding its certificate (stub-trust.p12).
# Arguments: framework-res.apk, the JDK's home (for the JNI headers).
set -e
fw=$1; jdk=$2; t=$PWD/target
rm -rf "$t/aar"; mkdir -p "$t/aar" "$t/classes" "$t/test-libs/classes" "$t/generated-sources/r" "$t/native" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for a in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case $(basename "$a") in androidx.test.*) out=$t/test-libs/classes;; *) out=$t/classes;; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
    if [ -s "$d/R.txt" ]; then
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$fw" \
    -J "$t/generated-sources/r" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$t/fiziomonitor.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=hu.jalmetra.fiziomonitor\n' "$t/fiziomonitor.ap_" \
    > "$t/test-classes/com/android/tools/test_config.properties"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/smct_ecg.c -o "$t/native/libsmct_ecg.so"
if [ ! -f "$t/stub-trust.p12" ]; then
    rm -f "$t/stub-tls.p12"
    "$jdk/bin/keytool" -genkeypair -keystore "$t/stub-tls.p12" -storepass stubpass -alias stub -keyalg RSA -validity 3650 \
        -dname CN=api.healthapp.example -ext SAN=dns:api.healthapp.example,dns:cloud.healthapp.example,dns:ecg-relay.example
    "$jdk/bin/keytool" -exportcert -keystore "$t/stub-tls.p12" -storepass stubpass -alias stub -file "$t/stub.cer"
    "$jdk/bin/keytool" -importcert -noprompt -keystore "$t/stub-trust.p12" -storepass stubpass -alias stub -file "$t/stub.cer"
fi
