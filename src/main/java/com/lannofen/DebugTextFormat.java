/*
 * Renders a message as indented debug text by reflecting over its declared methods. appendFields
 * picks zero-argument getters in sorted name order and decides which stand for fields and whether
 * each is set. It passes each value to appendField, which formats lists, maps, strings, bytes,
 * nested messages and plain values, and calls back into appendFields for nested messages with two
 * more spaces of indent. Extensions and then unknown fields follow the getter-derived fields.
 */
package com.lannofen;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class DebugTextFormat
{
    /**
     * The header line is "# " plus str, and every field begins with its own newline, so the
     * top-level fields follow the header at indent zero.
     */
    public static String toDebugString(final Message2 message, final String str) {
        final StringBuilder sb = new StringBuilder();
        sb.append("# ");
        sb.append(str);
        appendFields(message, sb, 0);
        return sb.toString();
    }
    
    public static final void appendField(final StringBuilder sb, final int n, final String str, final Object obj) {
        // A list or map is never printed as one value: each element or entry is written under the
        // same name, so a three-element list gives three lines, and an empty one gives nothing.
        if (obj instanceof List) {
            final Iterator<Object> iterator = ((List<Object>)obj).iterator();
            while (iterator.hasNext()) {
                appendField(sb, n, str, iterator.next());
            }
            return;
        }
        if (!(obj instanceof Map)) {
            sb.append('\n');
            for (int i = 0; i < n; ++i) {
                sb.append(' ');
            }
            sb.append(str);
            if (obj instanceof String) {
                // A string is turned into UTF-8 bytes and escaped the same way as a ByteString, so
                // both print as a quoted escaped literal.
                sb.append(": \"").append(TextEscaper.escapeBytes(ByteString.copyFromUtf8((String)obj))).append('\"');
                return;
            }
            if (obj instanceof ByteString) {
                sb.append(": \"").append(TextEscaper.escapeBytes((ByteString)obj)).append('\"');
                return;
            }
            if (obj instanceof GeneratedMessage) {
                // A nested message opens a brace block, prints its fields at n + 2, and closes the
                // brace on a new line back at indent n.
                sb.append(" {");
                appendFields((GeneratedMessage)obj, sb, n + 2);
                sb.append("\n");
                for (int j = 0; j < n; ++j) {
                    sb.append(' ');
                }
                sb.append("}");
                return;
            }
            if (obj instanceof Map.Entry) {
                // A map entry becomes a block with key and value sub-fields; for example, entry
                // ("a", 1) at indent 0 prints name {, then   key: "a", then   value: 1, then }.
                sb.append(" {");
                final Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>)obj;
                appendField(sb, n + 2, "key", entry.getKey());
                appendField(sb, n + 2, "value", entry.getValue());
                sb.append("\n");
                for (int k = 0; k < n; ++k) {
                    sb.append(' ');
                }
                sb.append("}");
                return;
            }
            // Any other value, such as a number, boolean or enum, is printed with toString after a
            // colon.
            sb.append(": ").append(obj.toString());
            return;
        }
        else {
            final Iterator<Object> iterator2 = ((Map)obj).entrySet().iterator();
            while (iterator2.hasNext()) {
                appendField(sb, n, str, iterator2.next());
            }
            return;
        }
    }
    
    public static void appendFields(final Message2 message2, final StringBuilder sb, final int n) {
        // Two lookups by name are kept: every declared method, and only zero-argument ones.
        // Same-named methods overwrite each other in these maps. The TreeSet sorts getter names,
        // so fields print in alphabetical getter order.
        final Map alreadyCalled = new HashMap();
        final Map alreadyCalled2 = new HashMap();
        final Set descending = new TreeSet();
        final Method[] declaredMethods = message2.getClass().getDeclaredMethods();
        for (int length = declaredMethods.length, i = 0; i < length; ++i) {
            final Method method = declaredMethods[i];
            alreadyCalled.put(method.getName(), method);
            if (method.getParameterTypes().length == 0) {
                alreadyCalled2.put(method.getName(), method);
                if (method.getName().startsWith("get")) {
                    descending.add(method.getName());
                }
            }
        }
        for (final String getterName : (Set<String>) descending) {
            // Only names starting with "get" reach here, so this strips that prefix; for example,
            // "getUserName" gives "UserName".
            final String suffix = getterName.replaceFirst("get", "");
            boolean shouldAppend = true;
            // A repeated field is printed from its "...List" getter when that getter returns
            // exactly List; for example, "getTagsList" gives field "tags". OrBuilderList getters
            // and a bare "getList" are not taken this way.
            if (suffix.endsWith("List") && !suffix.endsWith("OrBuilderList") && !suffix.equals("List")) {
                final String first = String.valueOf(suffix.substring(0, 1).toLowerCase());
                final String rest = String.valueOf(suffix.substring(1, suffix.length() - 4));
                final String fieldName = rest.length() != 0 ? first.concat(rest) : new String(first);
                final Method listGetter = (Method)alreadyCalled2.get(getterName);
                if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
                    appendField(sb, n, toSnakeCase(fieldName), GeneratedMessage.invoke(listGetter, message2));
                    continue;
                }
            }
            // A map field is taken from a public, non-deprecated "...Map" getter that returns
            // exactly Map; for example, "getLabelsMap" gives "labels". A getter that fails these
            // checks falls through to the singular-field path below.
            if (suffix.endsWith("Map") && !suffix.equals("Map")) {
                final String first = String.valueOf(suffix.substring(0, 1).toLowerCase());
                final String rest = String.valueOf(suffix.substring(1, suffix.length() - 3));
                final String fieldName = rest.length() != 0 ? first.concat(rest) : new String(first);
                final Method mapGetter = (Method)alreadyCalled2.get(getterName);
                if (mapGetter != null && mapGetter.getReturnType().equals(Map.class)
                        && !mapGetter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(mapGetter.getModifiers())) {
                    appendField(sb, n, toSnakeCase(fieldName), GeneratedMessage.invoke(mapGetter, message2));
                    continue;
                }
            }
            String setterName;
            if (suffix.length() != 0) {
                setterName = "set".concat(suffix);
            }
            else {
                setterName = new String("set");
            }
            // A singular getter counts only when a method named "set" plus the same suffix exists,
            // whatever its arity.
            if (alreadyCalled.get(setterName) == null) {
                continue;
            }
            // An "XBytes" getter is skipped when a zero-argument "getX" exists, so a string field
            // prints once, through its String getter; for example, getNameBytes is skipped next to
            // getName.
            if (suffix.endsWith("Bytes")) {
                final String baseName = String.valueOf(suffix.substring(0, suffix.length() - 5));
                String baseGetterName;
                if (baseName.length() != 0) {
                    baseGetterName = "get".concat(baseName);
                }
                else {
                    baseGetterName = new String("get");
                }
                if (alreadyCalled2.containsKey(baseGetterName)) {
                    continue;
                }
            }
            // The first letter is lowercased before snake-casing, so "UserName" becomes "userName"
            // and then "user_name", with no leading underscore.
            final String first = String.valueOf(suffix.substring(0, 1).toLowerCase());
            final String rest = String.valueOf(suffix.substring(1));
            String fieldName;
            if (rest.length() != 0) {
                fieldName = first.concat(rest);
            }
            else {
                fieldName = new String(first);
            }
            String valueGetterName;
            if (suffix.length() != 0) {
                valueGetterName = "get".concat(suffix);
            }
            else {
                valueGetterName = new String("get");
            }
            final Method valueGetter = (Method)alreadyCalled2.get(valueGetterName);
            String hasMethodName;
            if (suffix.length() != 0) {
                hasMethodName = "has".concat(suffix);
            }
            else {
                hasMethodName = new String("has");
            }
            final Method hasMethod = (Method)alreadyCalled2.get(hasMethodName);
            if (valueGetter != null) {
                final Object invoke = GeneratedMessage.invoke(valueGetter, message2);
                // If a has-method exists, only its result counts. Otherwise the value is compared
                // against its type's default.
                if (hasMethod == null) {
                    // Without a has-method, a field is printed only when it differs from its default
                    boolean isDefault;
                    if (invoke instanceof Boolean) {
                        isDefault = !(Boolean)invoke;
                    }
                    else if (invoke instanceof Integer) {
                        isDefault = (Integer)invoke == 0;
                    }
                    else if (invoke instanceof Float) {
                        isDefault = (Float)invoke == 0.0f;
                    }
                    else if (invoke instanceof Double) {
                        isDefault = (Double)invoke == 0.0;
                    }
                    else if (invoke instanceof String) {
                        isDefault = invoke.equals("");
                    }
                    else if (invoke instanceof ByteString) {
                        isDefault = invoke.equals(ByteString.EMPTY);
                    }
                    else if (invoke instanceof Message2) {
                        // A nested message counts as default only when it is the same object as
                        // its default instance, not merely equal to it.
                        isDefault = invoke == ((Message2)invoke).defaultInstance();
                    }
                    else {
                        // An enum counts as default when its ordinal is 0.
                        isDefault = invoke instanceof Enum && ((Enum)invoke).ordinal() == 0;
                    }
                    if (isDefault) {
                        shouldAppend = false;
                    }
                }
                else {
                    // With a has-method, an explicitly set field prints even when its value equals
                    // the default.
                    shouldAppend = (Boolean)GeneratedMessage.invoke(hasMethod, message2);
                }
                if (shouldAppend) {
                    appendField(sb, n, toSnakeCase(fieldName), invoke);
                }
            }
        }
        if (message2 instanceof GeneratedMessage.ExtendableMessage) {
            // Extensions print after the regular fields, with the extension key in square brackets
            // as the field name.
            final Iterator iterator3 = ((GeneratedMessage.ExtendableMessage)message2).extensions.iterator();
            while (iterator3.hasNext()) {
                final Map.Entry extension = (Map.Entry)iterator3.next();
                appendField(sb, n, "[" + extension.getKey() + "]", extension.getValue());
            }
        }
        // The cast requires the message to be a GeneratedMessage. Unknown fields are appended
        // last, at the same indent.
        final UnknownFieldSet unknownFields = ((GeneratedMessage)message2).unknownFields;
        if (unknownFields != null) {
            unknownFields.appendTo(sb, n);
        }
    }
    
    /**
     * Each uppercase letter becomes an underscore followed by its lowercase form; for example,
     * "userName" gives "user_name", and "URL" would give "_u_r_l".
     */
    public static final String toSnakeCase(final String s) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); ++i) {
            final char char1 = s.charAt(i);
            if (Character.isUpperCase(char1)) {
                sb.append("_");
            }
            sb.append(Character.toLowerCase(char1));
        }
        return sb.toString();
    }
}
