#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that the res folder defines and that
the given R files (R.java, R.2.java, R$*.java) name to its given number. Entries already in
public.xml that the R files don't name (numbers that the code writes as literals) are kept.
Run from the project's root after adding resources: python3 tools/public_xml.py
"""
import glob, os, re, xml.etree.ElementTree as ET

SRC = "src/main/java/com/baidu/gamecenter"
RES = "src/main/res"
OUT = RES + "/values/public.xml"

def given():
    numbers = {}
    for path in glob.glob(SRC + "/R.java") + glob.glob(SRC + "/R.2.java") + glob.glob(SRC + "/R$*.java"):
        text = open(path, encoding="utf-8").read()
        top = re.search(r"class R\$(\w+)", text)
        current = top.group(1) if top else None
        for line in text.splitlines():
            m = re.search(r"static final class (\w+)", line)
            if m:
                current = m.group(1)
            m = re.search(r"static final int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and current and current != "styleable":
                numbers[(current, m.group(1))] = int(m.group(2), 0)
    return numbers

def defined():
    names = set()
    for path in glob.glob(RES + "/*/*"):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        base = os.path.basename(path).split(".")[0]
        if folder != "values":
            names.add((folder, base))
        if path.endswith(".xml") and os.path.basename(path) != "public.xml":
            text = open(path, encoding="utf-8").read()
            for m in re.finditer(r"@\+id/(\w+)", text):
                names.add(("id", m.group(1)))
            if folder != "values":
                continue
            for el in ET.parse(path).getroot().iter():
                name = el.get("name")
                if name is None or el.tag in ("resources", "enum", "flag", "declare-styleable"):
                    continue
                kind = el.get("type") if el.tag == "item" else el.tag
                kind = {"string-array": "array", "integer-array": "array"}.get(kind, kind)
                if el.tag == "item" and kind is None:
                    continue
                names.add((kind, name))
    return names

def kept():
    if not os.path.exists(OUT):
        return {}
    return {(el.get("type"), el.get("name")): int(el.get("id"), 16)
            for el in ET.parse(OUT).getroot().iter("public")}

def declare_ids(names):
    """aapt wants each pinned id declared in values: ids only made by @+id in a layout go to ids.xml."""
    path = RES + "/values/ids.xml"
    text = open(path, encoding="utf-8").read()
    have = set(re.findall(r'name="(\w+)"', text))
    missing = [n for n in names if n not in have]
    if missing:
        rows = "".join('    <item type="id" name="%s"/>\n' % n for n in missing)
        open(path, "w", encoding="utf-8").write(text.replace("</resources>", rows + "</resources>"))


def main():
    numbers = kept()
    numbers.update(given())
    rows = []
    for kind, name in sorted(defined()):
        number = numbers.get((kind, name.replace(".", "_")))
        if number is not None:
            rows.append((number, '    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, number)))
    declare_ids(sorted(name for (number, row) in rows for kind, name in [row.split('"')[1:4:2]] if kind == "id"))
    with open(OUT, "w", encoding="utf-8") as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        out.write("\n".join(row for _, row in sorted(rows)) + "\n</resources>\n")

if __name__ == "__main__":
    main()
