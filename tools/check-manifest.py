#!/usr/bin/env python3
"""Checks src/main/AndroidManifest.xml against the sources.

Lists every Activity/Service/BroadcastReceiver/ContentProvider class in src/main/java (extending one of
those types directly or through the app's own bases) and every class an Intent names (new Intent(ctx,
X.class), Intent(ctx, X::class.java), setClass, ComponentName), and checks each concrete one is declared.
Also reports declared components whose class is not in the tree.
usage: check-manifest.py [module dir]   (exit 1 when something is undeclared)
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

MOD = sys.argv[1] if len(sys.argv) > 1 else '.'
SRC = os.path.join(MOD, 'src/main/java')
MANIFEST = os.path.join(MOD, 'src/main/AndroidManifest.xml')
A = '{http://schemas.android.com/apk/res/android}'

# framework/library bases -> manifest tag
BASES = {
    'android.app.Activity': 'activity', 'android.app.ListActivity': 'activity',
    'android.preference.PreferenceActivity': 'activity', 'android.accounts.AccountAuthenticatorActivity': 'activity',
    'androidx.activity.ComponentActivity': 'activity', 'androidx.fragment.app.FragmentActivity': 'activity',
    'androidx.appcompat.app.AppCompatActivity': 'activity',
    'android.app.Service': 'service', 'android.app.IntentService': 'service',
    'androidx.core.app.JobIntentService': 'service', 'android.app.job.JobService': 'service',
    'com.google.firebase.messaging.FirebaseMessagingService': 'service',
    'android.content.BroadcastReceiver': 'receiver', 'android.appwidget.AppWidgetProvider': 'receiver',
    'android.content.ContentProvider': 'provider', 'com.activeandroid.content.ContentProvider': 'provider',
}
# library components the app declares itself (the manifest is not merged)
LIBRARY = {'com.mikepenz.aboutlibraries.ui.LibsActivity'}

classes = {}   # fqn -> dict(super=fqn-or-name, abstract=bool, file=path)
refs = []      # (file, line, simple name, resolved fqn or None)

decl_java = re.compile(r'^\s*(?:(?:public|protected|private|static|final|abstract)\s+)*class\s+(\w+)'
                       r'(?:\s*<[^{]*?>)?\s*(?:extends\s+([\w.]+))?', re.M)
decl_kt = re.compile(r'^\s*((?:(?:public|internal|private|open|abstract|sealed|data|inner)\s+)*)class\s+(\w+)'
                     r'(?:\s*<[^{:]*?>)?[^:{\n]*?(?:\([^{]*?\))?\s*:\s*([\w.]+)\s*(?:<[^(){}]*>)?\s*\(', re.M)
intent_ref = re.compile(r'(?:Intent|setClass|ComponentName)\s*\(([^;{}]*?)\b([A-Z][\w.]*)(?:\.class\b|::class\.java)', re.S)


def resolve(name, pkg, imports):
    if '.' in name and name.split('.')[0][0].islower():
        return name
    head = name.split('.')[0]
    if head in imports:
        return imports[head] + name[len(head):]
    return None


files = []
for root, _, names in os.walk(SRC):
    for n in names:
        if n.endswith(('.java', '.kt')):
            files.append(os.path.join(root, n))

parsed = []
for path in sorted(files):
    text = open(path, encoding='utf-8').read()
    m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ''
    imports = {i.split('.')[-1]: i for i in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', text, re.M)}
    imports.update({a: i for i, a in re.findall(r'^\s*import\s+([\w.]+)\s+as\s+(\w+)', text, re.M)})
    parsed.append((path, text, pkg, imports))
    if path.endswith('.java'):
        for m in decl_java.finditer(text):
            classes[pkg + '.' + m.group(1)] = dict(super=m.group(2), pkg=pkg, imports=imports,
                                                   abstract='abstract' in m.group(0), file=path)
    else:
        for m in decl_kt.finditer(text):
            classes[pkg + '.' + m.group(2)] = dict(super=m.group(3), pkg=pkg, imports=imports,
                                                   abstract=bool(re.search(r'\b(abstract|sealed)\b', m.group(1))),
                                                   file=path)
        for m in re.finditer(r'^\s*(?:(?:open|abstract|internal|public)\s+)*class\s+(\w+)', text, re.M):
            classes.setdefault(pkg + '.' + m.group(1), dict(super=None, pkg=pkg, imports=imports,
                                                            abstract=False, file=path))

own_by_pkg = {}
for fqn in classes:
    own_by_pkg.setdefault(fqn.rsplit('.', 1)[0], set()).add(fqn.rsplit('.', 1)[1])


def resolve_any(name, pkg, imports):
    r = resolve(name, pkg, imports)
    if r:
        return r
    # not imported: same package (a class missing from the tree resolves there too)
    return pkg + '.' + name


SUFFIX = (('Activity', 'activity'), ('Service', 'service'), ('Receiver', 'receiver'))
missing_bases = {}


def kind(fqn, seen=()):
    if fqn in BASES:
        return BASES[fqn]
    c = classes.get(fqn)
    if not c:
        # a base missing from the tree (or an unknown library base): judge by its name
        for suf, k in SUFFIX:
            if seen and fqn.endswith(suf):
                missing_bases[seen[-1]] = fqn
                return k
        return None
    if not c['super'] or fqn in seen:
        return None
    sup = resolve_any(c['super'], c['pkg'], c['imports'])
    return kind(sup, seen + (fqn,)) if sup else None


components = {fqn: kind(fqn) for fqn in classes}
components = {f: k for f, k in components.items() if k}
supers = {resolve_any(c['super'], c['pkg'], c['imports']) for c in classes.values() if c['super']}

for path, text, pkg, imports in parsed:
    for m in intent_ref.finditer(text):
        name = m.group(2)
        line = text.count('\n', 0, m.start(2)) + 1
        refs.append((path, line, name, resolve_any(name, pkg, imports)))

tree = ET.parse(MANIFEST)
app_pkg = tree.getroot().get('package')
declared = {}
for tag in ('activity', 'activity-alias', 'service', 'receiver', 'provider'):
    for el in tree.getroot().iter(tag):
        n = el.get(A + 'name')
        if n.startswith('.'):
            n = app_pkg + n
        elif '.' not in n:
            n = app_pkg + '.' + n
        declared[n] = tag

named = {fqn for _, _, _, fqn in refs}
problems = 0
print('Components in src/main/java:')
for fqn in sorted(components):
    c = classes[fqn]
    if c['abstract']:
        state = 'abstract (not declared)'
        if fqn in declared:
            state = 'ABSTRACT BUT DECLARED'
            problems += 1
    elif declared.get(fqn) == components[fqn]:
        state = 'declared'
    elif fqn in supers and fqn not in named:
        state = 'base of others, named by no Intent (not declared)'
    elif fqn in declared:
        state = 'DECLARED AS <%s>' % declared[fqn]
        problems += 1
    else:
        state = 'NOT DECLARED'
        problems += 1
    if fqn in missing_bases:
        state += '  [via %s, not in the tree]' % missing_bases[fqn]
    print('  %-9s %-70s %s' % (components[fqn], fqn, state))

print('Classes an Intent names:')
seen = set()
for path, line, name, fqn in refs:
    key = fqn or name
    if key in seen:
        continue
    seen.add(key)
    where = '%s:%d' % (os.path.relpath(path, MOD), line)
    if fqn is None:
        state = 'UNRESOLVED'
        problems += 1
    elif fqn in declared:
        state = 'declared' + ('' if fqn in classes else ' (class MISSING from the tree)')
        if fqn not in classes:
            problems += 1
    else:
        state = 'NOT DECLARED' + ('' if fqn in classes else ' (class MISSING from the tree)')
        problems += 1
    print('  %-70s %-12s %s' % (key, state, where))

print('Declared components without a class in the tree:')
for fqn, tag in sorted(declared.items()):
    if fqn not in classes and fqn not in LIBRARY:
        print('  %-9s %s' % (tag, fqn))
        problems += 1
    elif fqn in classes and fqn not in components:
        print('  %-9s %s  (class is not a component type as parsed)' % (tag, fqn))
        problems += 1

print('%d problem(s)' % problems)
sys.exit(1 if problems else 0)
