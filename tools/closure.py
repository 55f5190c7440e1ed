# Lists the left-out files that IfengNewsApp reaches (through imports, same-package names and qualified names),
# following only left-out files, into target/closure.txt: what must compile before the app can start.
# Usage: python3 tools/closure.py [project root] [root files under src/main/java ...]
import re,os,sys,collections
root=sys.argv[1] if len(sys.argv)>1 else "."
os.chdir(root)
src='src/main/java/'
files=[]
for d,_,fs in os.walk(src):
    for f in fs:
        if re.search(r'\.[0-9]\.(java|kt)$',f): continue
        if f.endswith(('.java','.kt')): files.append(os.path.join(d,f))
byfq={}; bypkg=collections.defaultdict(dict); pkgof={}; txt={}
for p in files:
    t=open(p,errors='replace').read(); txt[p]=t
    m=re.search(r'^\s*package\s+([\w.]+)',t,re.M); pk=m.group(1) if m else ''
    pkgof[p]=pk
    names=set([os.path.basename(p).rsplit('.',1)[0]])
    if p.endswith('.kt'): names|=set(re.findall(r'^(?:[a-z ]*\s)?(?:class|object|interface)\s+(\w+)',t,re.M))
    if p.endswith('.kt'): names.add(os.path.basename(p)[:-3]+'Kt')  # top-level functions, seen from Java as <File>Kt
    for n in names: byfq[pk+'.'+n]=p; bypkg[pk][n]=p
left=set(l.split()[0] for l in open('left-out.txt') if l.strip() and not l.startswith('#') and not re.search(r'second copy|another version|other version|not reached from the start',l))
dep={}
for p,t in txt.items():
    imps=re.findall(r'^\s*import\s+([\w.]*\w)(\.\*)?',t,re.M)
    idents=set(re.findall(r'\b([A-Z]\w*)\b',t))
    ds=set()
    own=set(re.findall(r'\b(?:class|interface|enum|object)\s+(\w+)',t))
    idents-=own
    for fq,star in imps:
        if star:
            for n,q in bypkg.get(fq,{}).items():
                if n in idents or fq.startswith('kotlinx.android.synthetic'): ds.add(q)
        elif fq in byfq: ds.add(byfq[fq])
        else:
            # nested import a.b.C.D
            parts=fq.split('.')
            for i in range(len(parts)-1,0,-1):
                if '.'.join(parts[:i]) in byfq: ds.add(byfq['.'.join(parts[:i])]); break
    for d in set(re.findall(r'\b([a-z_]\w*(?:\.\w+){1,8})',t)):
        parts=d.split('.')
        for i in range(len(parts),1,-1):
            if '.'.join(parts[:i]) in byfq: ds.add(byfq['.'.join(parts[:i])]); break
    for n,q in bypkg[pkgof[p]].items():
        if n in idents: ds.add(q)
    ds.discard(p); dep[p]=ds
roots=[src+r for r in sys.argv[2:]] or [src+'com/tortemex/news2/IfengNewsApp.java']
seen=set(); st=list(roots)
while st:
    p=st.pop()
    if p in seen: continue
    seen.add(p)
    if p.startswith(src) and p[len(src):] in left or p in left:
        st.extend(dep.get(p,()))
lo=[p for p in seen if p in left or p[len(src):] in left]
print(len(lo),'left-out files in closure')
open('target/closure.txt','w').write('\n'.join(sorted(lo))+'\n')
