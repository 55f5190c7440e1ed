#!/usr/bin/env bash
# Compiles what the build would compile once the start's closure enters: the files in the build (target/build-src)
# plus the left-out files IfengNewsApp reaches (tools/closure.py), Kotlin first; when Kotlin compiles, javac sees
# its classes. Usage: bash tools/check-closure.sh (after one mvn -q compile). Logs: target/cc/kotlin.log, target/cc/java.log
set -u
root=$(pwd)
python3 tools/closure.py $root/ > /dev/null
# EXTRA=file: more left-out files (one path a line) to compile with the closure
[ -n "${EXTRA:-}" ] && cat "$EXTRA" >> target/closure.txt
M=~/.m2/repository; K=$M/org/jetbrains/kotlin; KV=2.2.10
kcp=$(ls $K/kotlin-compiler-embeddable/$KV/*.jar $K/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar $K/kotlin-script-runtime/$KV/*.jar $K/kotlin-reflect/*/kotlin-reflect-*.jar $K/kotlin-daemon-embeddable/$KV/*.jar 2>/dev/null | head -20 | tr '\n' ':')
kcp="$kcp$(ls $M/org/jetbrains/intellij/deps/trove4j/*/*.jar 2>/dev/null | head -1):$(ls $M/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar 2>/dev/null | tail -1):$(ls $M/org/jetbrains/annotations/*/*.jar 2>/dev/null | tail -1)"
[ target/check-cp.txt -nt pom.xml ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/check-cp.txt -Dmdep.includeScope=compile >/dev/null 2>&1
cp="$(tr ':' '\n' < target/check-cp.txt | grep -v '\.aar$' | tr '\n' ':')"$root/target/classes
out=target/cc; rm -rf $out; mkdir -p $out
# build-src holds the built files (+ stubs + R); add the closure files
(cd target/build-src && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed "s#^\./#$root/target/build-src/#") > $out/all.txt
sed "s#^#$root/#" target/closure.txt >> $out/all.txt
grep '\.kt$' $out/all.txt > $out/kt.txt; grep '\.java$' $out/all.txt > $out/java.txt
java -Xmx6g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -jvm-target 17 -Xnullability-annotations=@android.annotation:warn \
    -cp "$cp:$K/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar" -d $out/kt-classes $(cat $out/kt.txt) $(cat $out/java.txt) > $out/kotlin.log 2>&1
echo "kotlin errors: $(grep -c ': error:' $out/kotlin.log)"
javac -nowarn -proc:none -Xmaxerrs 1000000 -encoding UTF-8 --release 17 -d $out/java-classes -cp "$cp:$out/kt-classes" @$out/java.txt > $out/java.log 2>&1
echo "java errors: $(grep -c ': error:' $out/java.log)"
