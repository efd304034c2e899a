#!/usr/bin/env bash
# Developer check without Maven: makes R with aapt and compiles main sources and stubs/ into a private
# folder, so several people can check at once. Needs one `mvn -B compile` first (target/aars, class path).
# Usage: tools/check.sh [grep pattern for the error lines to show]
set -uo pipefail
cd "$(dirname "$0")/.."
out=$(mktemp -d /tmp/check.XXXX)
[ -f target/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
res_args=(); packages=()
for dir in target/aars/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res"); packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$out/r" "$out/classes"
if ! aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" > "$out/aapt.log" 2>&1; then
  echo "AAPT FAILED"; cat "$out/aapt.log"; rm -rf "$out"; exit 1
fi
cp=$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:)
cp="$cp:$(ls target/aars/*/classes.jar target/aars/*/libs/*.jar 2>/dev/null | paste -sd:)"
excl=$(sed -n 's:.*<exclude>\(.*\)</exclude>.*:\1:p' pom.xml)
find src/main/java stubs "$out/r" -name '*.java' > "$out/all.txt"
for e in $excl; do grep -v "/${e//\*\*\//}\$" "$out/all.txt" > "$out/t.txt" || true; mv "$out/t.txt" "$out/all.txt"; done
javac -nowarn -proc:none -encoding UTF-8 --release 11 -Xmaxerrs 100000 -cp "$cp" -d "$out/classes" @"$out/all.txt" > "$out/javac.log" 2>&1
rc=$?
n=$(grep -c ': error:' "$out/javac.log")
if [ $# -gt 0 ]; then awk -v pat="$1" '/: error:/ {show = ($0 ~ pat)} /^[0-9]+ errors?$/ {show = 0} show' "$out/javac.log" | head -c 30000; else head -c 20000 "$out/javac.log"; fi
echo "== javac rc=$rc, $n errors in all"
rm -rf "$out"
