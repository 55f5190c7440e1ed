#!/usr/bin/env bash
# Compiles the WHOLE tree of the worktree it is run in (left-out list ignored, .N. pieces skipped),
# Kotlin with kotlinc (sees Java sources) and Java with javac, and prints errors per part.
# Usage: bash tools/check-all.sh [part]   (from the project root; needs one 'mvn -q compile' first).
# The part lists are shared/parts/*.txt beside the project. It measures progress only; the build is Maven's.
# Full error lists: target/check/kotlin.log and target/check/java.log
set -u
root=$(pwd)
part=${1:-}
M=~/.m2/repository
K=$M/org/jetbrains/kotlin
KV=2.2.10
kcp=$(ls $K/kotlin-compiler-embeddable/$KV/*.jar $K/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar $K/kotlin-script-runtime/$KV/*.jar $K/kotlin-reflect/*/kotlin-reflect-*.jar $K/kotlin-daemon-embeddable/$KV/*.jar 2>/dev/null | head -20 | tr '\n' ':')
kcp="$kcp$(ls $M/org/jetbrains/intellij/deps/trove4j/*/*.jar 2>/dev/null | head -1):$(ls $M/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/*.jar 2>/dev/null | tail -1):$(ls $M/org/jetbrains/annotations/*/*.jar 2>/dev/null | tail -1)"
[ target/check-cp.txt -nt pom.xml ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/check-cp.txt -Dmdep.includeScope=compile >/dev/null 2>&1
cp="$(tr ':' '\n' < target/check-cp.txt | grep -v '\.aar$' | tr '\n' ':')$root/target/classes"
out=target/check; rm -rf $out; mkdir -p $out
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | grep -vE '\.[0-9]\.(java|kt)$' | sed "s#^\./#$root/src/main/java/#") > $out/all.txt
find target/build-src -name R.java | sed "s#^#$root/#" >> $out/all.txt
grep '\.kt$' $out/all.txt > $out/kt.txt
grep '\.java$' $out/all.txt > $out/java.txt
( java -Xmx6g -cp "$kcp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -jvm-target 17 -Xnullability-annotations=@android.annotation:warn \
    -cp "$cp:$K/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar" -d $out/kt-classes $(cat $out/kt.txt) $(cat $out/java.txt) > $out/kotlin.log 2>&1 ) &
( javac -nowarn -proc:none -Xmaxerrs 1000000 -encoding UTF-8 --release 17 -d $out/java-classes -cp "$cp" @$out/java.txt > $out/java.log 2>&1 ) &
wait
python3 - "$part" <<'PY'
import re,sys,collections,os
part=sys.argv[1]
owner={}
parts='../shared/parts' if os.path.isdir('../shared/parts') else '/work/shared/parts'
for f in os.listdir(parts):
    for l in open(parts+'/'+f):
        if l.strip(): owner[l.split()[0]]=f[:-4]
root=os.getcwd()+'/'
cnt=collections.Counter(); files=collections.Counter()
for log,pat in (('target/check/kotlin.log',r'^(?:e: )?(?:file://)?(\S+?\.kt):\d+:\d+:? error|^e: (?:file://)?(\S+?\.kt):'),('target/check/java.log',r'^(/\S+?\.java):\d+: error')):
    for line in open(log,errors='replace'):
        m=re.match(pat,line)
        if m:
            p=(m.group(1) or m.group(2) if m.lastindex and m.lastindex>1 else m.group(1)).replace(root,'')
            o=owner.get(p,'new')
            cnt[o]+=1; files[(o,p)]+=1
for o,c in sorted(cnt.items()): print(f'{o:10s} {c:7d} errors in {len([1 for (oo,p) in files if oo==o])} files')
if part:
    print('--- files of',part,'with most errors:')
    for (o,p),c in sorted(files.items(),key=lambda x:-x[1]):
        if o==part: print(c,p)
PY
