#!/usr/bin/env bash
# Turns the AARs that Maven resolved into something javac, Robolectric and aapt can use.
#   args: <basedir> <build dir> <aapt binary> <framework-res.apk> <app package>
# inputs (written by maven-dependency-plugin:build-classpath):
#   <build>/aar-main.classpath  AARs in compile+runtime scope (':'-separated, Maven's order)
#   <build>/aar-test.classpath  AARs in test scope (superset of the above)
# outputs:
#   <build>/aar/<name>/...                  each AAR unpacked
#   <build>/classes/                        classes.jar (+ libs/*.jar) of main AARs
#   <build>/test-classes/                   classes.jar of test-only AARs (androidx.test:monitor ...)
#   <build>/generated-sources/aapt/         R.java for the app and every AAR package
#   <build>/resources.ap_                   binary resources + manifest (Robolectric's android_resource_apk)
#   <build>/tmp/                            java.io.tmpdir of the test JVM (Robolectric unpacks native libs, fonts, ICU there)
set -euo pipefail
base=$1 build=$2 AAPT=$3 FW=$4 APP_PKG=$5
command -v "$AAPT" >/dev/null || { echo "aar-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "aar-res.sh: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }

out=$build/aar gen=$build/generated-sources/aapt
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" "$build/classes" "$build/test-classes" "$build/tmp"

split() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }
unpack() { # aar -> dir, classes into $2
  local aar=$1 dest=$2 d
  d=$out/$(basename "$aar" .aar)
  mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$dest" && jar xf "$j")
  done
  rm -rf "$dest/META-INF/MANIFEST.MF"
  echo "$d"
}

declare -A is_main=()
res_args=() pkgs=()
while read -r aar; do
  is_main[$aar]=1
  d=$(unpack "$aar" "$build/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 knows <item type="id" name="x"/> but not the newer <id name="x"/> (lifecycle, savedstate)
    find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
done < <(split "$build/aar-main.classpath")
while read -r aar; do
  [ -n "${is_main[$aar]:-}" ] || unpack "$aar" "$build/test-classes" >/dev/null
done < <(split "$build/aar-test.classpath")

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$FW" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$build/resources.ap_"
