#!/bin/bash
# Resource step (Maven's generate-sources): unpacks the AARs, links all res with Debian's aapt v1,
# writes R for the app and for each library package, and Robolectric's test config.
set -e
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# Unpack each AAR once; its classes go to target/classes (test-only AARs to target/test-classes).
for f in $T/aars/all/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  out=$T/classes; [ -f "$T/aars/main/$n.aar" ] || out=$T/test-classes
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$d/res" ] && [ -f "$T/aars/main/$n.aar" ]; then
    # Forms aapt v1 rejects, rewritten in the copy.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' \
      -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="fraction" name="\1">\2</item>#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  touch "$d/.done"
done

# Link: the app's res first, then every AAR's res as overlays.
RES=(-S src/main/res)
for d in $T/aar/*/; do n=$(basename "$d"); [ -d "$d/res" ] && [ -f "$T/aars/main/$n.aar" ] && RES+=(-S "$d/res"); done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I $FW \
  -J $T/generated-sources/r --output-text-symbols $T --extra-packages com.app.common:com.baidu.idl.face.example \
  -F $T/resources.ap_

# An R for each library package, from its R.txt with this link's ids.
python3 - "$T" <<'EOF'
import glob, os, re, sys
t = sys.argv[1]
ids = {}
for line in open(f'{t}/R.txt'):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    ids[typ, name] = (kind, value)
for d in sorted(glob.glob(f'{t}/aar/*/')):
    if not os.path.exists(d + 'R.txt') or not os.path.exists(f'{t}/aars/main/{os.path.basename(d[:-1])}.aar'):
        continue
    pkg = re.search(r'package="([^"]+)"', open(d + 'AndroidManifest.xml').read()).group(1)
    types = {}
    for line in open(d + 'R.txt'):
        kind, typ, name, _ = line.rstrip('\n').split(' ', 3)
        if (typ, name) in ids:
            k, v = ids[typ, name]
            types.setdefault(typ, []).append(f'    public static {k} {name} = {v};')
    body = ''.join(f'  public static final class {typ} {{\n' + '\n'.join(l) + '\n  }\n' for typ, l in types.items())
    out = f'{t}/generated-sources/r/' + pkg.replace('.', '/')
    os.makedirs(out, exist_ok=True)
    open(out + '/R.java', 'w').write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')
EOF

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valtatec.slive.wapp
EOF
