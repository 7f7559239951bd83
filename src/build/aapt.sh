#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:build-classpath
# wrote target/aars-main.txt and target/aars-test.txt (':'-separated paths of .aar files).
#  1. extracts every AAR into target/aars/NN-name/ (res/, AndroidManifest.xml, R.txt, classes.jar)
#  2. puts the AAR classes (classes.jar, libs/*.jar) of main AARs into target/classes and of
#     test-only AARs (androidx.test:monitor, ...) into target/test-classes, so that kotlinc, javac
#     and surefire all see them without any class-path plumbing
#  3. runs Debian's aapt (v1) over src/main/res + every AAR's res/ to generate R.java for the app
#     and each library package, and packs target/android/resources.ap_ for Robolectric
# usage: aapt.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1
out=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }

extract() { # $1 = list file, $2 = dir for AARs, $3 = class output dir
  local list=$1 dir=$2 classes=$3 i=0 aar name d
  rm -rf "$dir"; mkdir -p "$dir" "$classes"
  [ -s "$list" ] || return 0
  IFS=: read -r -a files < <(tr -d '\n' < "$list"; echo)
  for aar in "${files[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i+1)); name=$(printf '%03d-%s' "$i" "$(basename "$aar" .aar)")
    d=$dir/$name
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || unzip -qq -o "$j" -d "$classes"; fi
    done
  done
}
extract "$out/aars-main.txt" "$out/aars" "$out/classes"
extract "$out/aars-test.txt" "$out/test-aars" "$out/test-classes"

# aapt v1 does not know two pieces of AAPT2 shorthand that newer AARs use; rewrite them
# (same meaning) in the extracted copies:
#   <id name="x"/>                        -> <item type="id" name="x"/>   (savedstate >=1.1, lifecycle >=2.3 ...)
#   <attr format="f" name="android:x"/>   -> <attr name="android:x"/>     (constraintlayout 2.x; else "already defined")
find "$out/aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
#   android:x="@id/y" before y's "@+id/y" in the same file  -> "@+id/y"  (material >=1.4 layouts;
#     else "No resource found that matches the given name")
find "$out/aars" \( -path '*/res/layout*' -o -path '*/res/menu*' -o -path '*/res/xml*' \) -name '*.xml' -print0 \
  | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

res_args=(-S "$base/src/main/res")
app_pkg=$(tr '\n' ' ' < "$base/src/main/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
declare -A rtxts=()   # library package -> its R.txt file(s)
for d in "$out"/aars/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # an R class is needed for every library whose classes reference R (R.txt non-empty)
  if [ -s "$d/R.txt" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then rtxts[$p]="${rtxts[$p]:-} $d/R.txt"; fi
  fi
done

gen=$out/generated-sources/r
rm -rf "$gen" "$out/android"
mkdir -p "$gen" "$out/android/assets"
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$out/android/assets/"; fi
for d in "$out"/aars/*/assets; do if [ -d "$d" ]; then cp -r "$d/." "$out/android/assets/"; fi; done
mkdir -p "$out/android/symbols"
echo "aapt: $(( ${#res_args[@]} / 2 )) res folders; library R classes: ${#rtxts[@]}"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$fw" \
  -A "$out/android/assets" \
  -J "$gen" \
  --output-text-symbols "$out/android/symbols" \
  -F "$out/android/resources.ap_"

# Library R classes, as the Android Gradle plugin makes them: for each AAR with an R.txt, an R class in
# the AAR's package holding only the symbols that AAR lists, with the final ids of the app's R.txt,
# non-final (the AAR classes read them with getstatic). Much smaller than aapt --extra-packages,
# which copies the whole app R into every package (~2 MB of source per package).
for p in "${!rtxts[@]}"; do
  dir=$gen/${p//.//}; mkdir -p "$dir"
  awk -v pkg="$p" '
    FNR == NR { k = $1 " " $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    {
      k = $1 " " $2 " " $3
      if (k in done) next
      done[k] = 1
      if (!(k in val)) { missing++; next }   # stale entry (built against other dependency versions)
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      body[$2] = body[$2] "    public static " $1 " " $3 " = " val[k] ";\n"
    }
    END {
      printf "/* generated by src/build/aapt.sh */\npackage %s;\n\npublic final class R {\n", pkg
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      printf "}\n"
      if (missing) printf "note: R of %s: %d symbols of its R.txt are not in the final resources, left out\n", pkg, missing > "/dev/stderr"
    }' "$out/android/symbols/R.txt" ${rtxts[$p]} > "$dir/R.java"
done
