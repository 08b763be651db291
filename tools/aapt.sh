#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, compiles the app's and the
# libraries' resources with aapt v1 into target/resources.ap_ and writes the libraries' R classes.
# The app's own R is the committed src/main/java/com/ixlefen/bookplayer/R.java (pinned by public.xml).
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
target=target
work="$target/aar"
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=()
packages=()
manifests=()
for scope in main test; do
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$work/$scope-$name"
    unzip -q -o "$aar" -d "$dir"
    # The classes of each AAR go straight into the class folder that every class path holds.
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 rejects 'format' on android: attrs and <id name=".."/> in values files.
      for f in "$dir"/res/values*/*.xml; do
        [ -e "$f" ] || continue
        sed -i -E -e 's/(<attr name="android:[A-Za-z_]+") format="[^"]*"/\1/g' \
          -e 's/<attr format="[^"]*" (name="android:[A-Za-z_]+")/<attr \1/g' \
          -e 's/<id name="([^"]+)"[ ]*\/>/<item type="id" name="\1"\/>/g' "$f"
      done
      res_args+=(-S "$dir/res")
    fi
    manifests+=("$dir/AndroidManifest.xml")
  done
done

# Only the library packages whose R some library class uses get an R class.
grep -rhoaE --include='*.class' '[A-Za-z0-9_/]+/R\$' "$target/classes" | sed 's/\/R\$$//; s/\//./g' \
  | sort -u > "$work/used-r.txt"
for m in "${manifests[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -n "$pkg" ] && grep -qxF "$pkg" "$work/used-r.txt"; then packages+=("$pkg"); fi
done

# Every @+id that the library resources declare, so that a use before the declaration resolves.
ids="$work/ids/values"
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$work"/main-*/res 2>/dev/null | sed 's/@+id\///' | sort -u \
    | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$ids/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_args[@]}" -S "$work/ids" \
  ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The committed R.java stays the app's R.
rm -f "$target/generated-sources/r/com/ixlefen/bookplayer/R.java"
