package testing.generation.reflection;

import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import gui.event.RootDirectoryChangeEvent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.Accessor;

import type.parse.data.SpecObject;

/**
 * Loads the user's compiled classes and answers the reflective questions the validator and generator ask.
 *
 * The classes are loaded from the root directory that the program posts on the event bus, parent-first, so
 * that classes already on the class path are the same Class objects.
 */
public class ReflexiveSupportServices {
    private static final Logger logger = LoggerFactory.getLogger(ReflexiveSupportServices.class);
    private static final Map<String, Class<?>> PRIMITIVES = new HashMap<>();
    private static final List<Class<?>> JDK_IMPLEMENTATIONS = Arrays.asList(ArrayList.class, LinkedList.class,
            HashSet.class, LinkedHashSet.class, TreeSet.class, ArrayDeque.class, HashMap.class, LinkedHashMap.class,
            TreeMap.class, String.class, Integer.class);

    static {
        for (Class<?> primitive : new Class<?>[] {boolean.class, byte.class, short.class, char.class, int.class,
                long.class, float.class, double.class, void.class})
            PRIMITIVES.put(primitive.getName(), primitive);
    }

    /** The binary name of each class found under the root directory, by its .class file's folder. */
    private Map<String, File> classFolders = new LinkedHashMap<>();
    private ClassLoader classLoader = ReflexiveSupportServices.class.getClassLoader();
    /** The root directory posted last, whose classes are loaded when a class is next looked up. */
    private final AtomicReference<File> pendingRoot = new AtomicReference<>();

    /**
     * Remembers the new root directory; its classes are loaded when a class is next looked up.
     */
    @Subscribe
    public void rootDirectoryChange(RootDirectoryChangeEvent event) {
        File root = event.getChangedInformation();
        if (root != null && root.isDirectory())
            pendingRoot.set(root);
    }

    /**
     * Loads the classes compiled under the root directory posted last, once.
     */
    private synchronized void loadPendingRoot() {
        File root = pendingRoot.getAndSet(null);
        if (root == null)
            return;

        Map<String, File> found = new LinkedHashMap<>();
        Set<URL> classRoots = new LinkedHashSet<>();
        try (Stream<Path> paths = Files.walk(root.toPath())) {
            paths.filter(path -> path.toString().endsWith(".class")).forEach(path -> {
                String name = getBinaryName(path.toFile());
                if (name == null)
                    return;
                found.put(name, path.toFile().getParentFile());
                File classRoot = path.toFile();
                for (int depth = name.split("\\.").length; depth > 0; depth--)
                    classRoot = classRoot.getParentFile();
                try {
                    classRoots.add(classRoot.toURI().toURL());
                } catch (MalformedURLException e) {
                    logger.warn("Unable to use the class folder: " + classRoot);
                }
            });
        } catch (IOException e) {
            logger.warn("Unable to read the root directory: " + root);
            return;
        }
        classFolders = found;
        classLoader = new URLClassLoader(classRoots.toArray(new URL[0]), ReflexiveSupportServices.class.getClassLoader());
    }

    /**
     * Reads the name of the class that a .class file holds from its constant pool.
     */
    private static String getBinaryName(File classFile) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(classFile))) {
            if (in.readInt() != 0xCAFEBABE)
                return null;
            in.readInt();
            int count = in.readUnsignedShort();
            Object[] pool = new Object[count];
            for (int index = 1; index < count; index++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                case 1:
                    pool[index] = in.readUTF();
                    break;
                case 7:
                    pool[index] = in.readUnsignedShort();
                    break;
                case 5:
                case 6:
                    in.readLong();
                    index++;
                    break;
                case 8:
                case 16:
                case 19:
                case 20:
                    in.readUnsignedShort();
                    break;
                case 15:
                    in.skipBytes(3);
                    break;
                default:
                    in.readInt();
                }
            }
            in.readUnsignedShort();
            Object classEntry = pool[in.readUnsignedShort()];
            return ((String) pool[(Integer) classEntry]).replace('/', '.');
        } catch (IOException | RuntimeException e) {
            logger.warn("Unable to read the class file: " + classFile);
            return null;
        }
    }

    /**
     * Resolves a name to a class: a .java file path (the class compiled from it), a folder and a simple name, a
     * qualified name, a simple name through the imports (a.b.C, a.b.*, then java.lang), or a primitive name.
     *
     * @return a future holding the class, or null when nothing fits.
     */
    public ListenableFuture<Class<?>> getClassLoaderClass(String name, Collection<String> imports) {
        return Futures.immediateFuture(resolve(name, imports));
    }

    private synchronized Class<?> resolve(String name, Collection<String> imports) {
        loadPendingRoot();
        if (name == null || name.isEmpty())
            return null;
        if (name.endsWith("[]")) {
            Class<?> component = resolve(name.substring(0, name.length() - 2), imports);
            return component == null ? null : Array.newInstance(component, 0).getClass();
        }
        if (PRIMITIVES.containsKey(name))
            return PRIMITIVES.get(name);
        if (name.contains("/") || name.contains(File.separator)) {
            File file = new File(name);
            String simpleName = file.getName().replaceAll("\\.java$", "");
            return findCompiled(file.getParentFile(), simpleName);
        }
        Class<?> clazz = load(name);
        if (clazz != null || imports == null)
            return clazz;
        for (String anImport : imports) {
            anImport = anImport.replace(";", "").trim();
            if (anImport.endsWith("." + name))
                clazz = load(anImport);
            else if (anImport.endsWith(".*"))
                clazz = load(anImport.substring(0, anImport.length() - 1) + name);
            if (clazz != null)
                return clazz;
        }
        return load("java.lang." + name);
    }

    /**
     * Finds the class compiled from the source file of the given folder and name: the one whose package folders
     * end the source folder.
     */
    private Class<?> findCompiled(File sourceFolder, String simpleName) {
        String folder = sourceFolder == null ? "" : sourceFolder.toPath().normalize().toString()
                .replace(File.separatorChar, '/');
        String best = null;
        for (String className : classFolders.keySet()) {
            int dot = className.lastIndexOf('.');
            if (!className.substring(dot + 1).equals(simpleName))
                continue;
            String packageFolder = dot < 0 ? "" : className.substring(0, dot).replace('.', '/');
            if ((packageFolder.isEmpty() || ("/" + folder).endsWith("/" + packageFolder))
                    && (best == null || className.length() > best.length()))
                best = className;
        }
        return best == null ? null : load(best);
    }

    /**
     * Loads a class by name, or the nested class that the name's last dot stands for (a.B.C as a.B$C).
     */
    private Class<?> load(String name) {
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            int dot = name.lastIndexOf('.');
            if (dot > 0 && !name.contains("$"))
                return load(name.substring(0, dot) + "$" + name.substring(dot + 1));
            return null;
        }
    }

    /**
     * @return the method of the class or its super classes with exactly the given parameter types.
     */
    public static Optional<Method> getMethod(Class<?> clazz, String name, List<Class<?>> parameterTypes) {
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes.toArray(new Class<?>[0]);
        return getMethods(clazz).stream()
                .filter(method -> method.getName().equals(name) && Arrays.equals(method.getParameterTypes(), types))
                .findFirst();
    }

    /**
     * @return the method of the class or its super classes whose parameters accept the given argument types,
     *         with boxing and widening; a null argument type fits any parameter.
     */
    public static Optional<Method> getMethodWithLooseTypes(Class<?> clazz, String name,
                                                           List<Class<?>> parameterTypes) {
        List<Class<?>> types = parameterTypes == null ? new ArrayList<>() : parameterTypes;
        Optional<Method> exact = getMethod(clazz, name, types);
        if (exact.isPresent())
            return exact;
        return getMethods(clazz).stream()
                .filter(method -> method.getName().equals(name) && accepts(method.getParameterTypes(), types))
                .findFirst();
    }

    private static boolean accepts(Class<?>[] parameters, List<Class<?>> arguments) {
        if (parameters.length != arguments.size())
            return false;
        for (int index = 0; index < parameters.length; index++) {
            Class<?> argument = arguments.get(index);
            if (argument != null && !box(parameters[index]).isAssignableFrom(box(argument))
                    && !(isNumber(parameters[index]) && isNumber(argument)))
                return false;
        }
        return true;
    }

    private static boolean isNumber(Class<?> clazz) {
        Class<?> boxed = box(clazz);
        return Number.class.isAssignableFrom(boxed) || boxed == Character.class;
    }

    private static Class<?> box(Class<?> clazz) {
        if (!clazz.isPrimitive())
            return clazz;
        if (clazz == int.class)
            return Integer.class;
        if (clazz == char.class)
            return Character.class;
        String name = clazz.getName();
        return loadBoxed("java.lang." + Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }

    private static Class<?> loadBoxed(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return Object.class;
        }
    }

    /**
     * @return the constructor with exactly the given parameter types.
     */
    public static Optional<Constructor> getConstructor(Class<?> clazz, String name, List<Class<?>> parameterTypes) {
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes.toArray(new Class<?>[0]);
        return getConstructors(clazz).stream().filter(constructor ->
                Arrays.equals(constructor.getParameterTypes(), types)).findFirst();
    }

    public static List<Constructor> getConstructors(Class<?> clazz) {
        return clazz == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(clazz.getDeclaredConstructors()));
    }

    /**
     * @return the field of the class or its super classes, private ones included.
     */
    public static Optional<Field> getField(Class<?> clazz, String name) {
        for (Class<?> current = clazz; current != null; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (field.getName().equals(name))
                    return Optional.of(field);
            }
        }
        if (clazz != null) {
            for (Field field : clazz.getFields()) {
                if (field.getName().equals(name))
                    return Optional.of(field);
            }
        }
        return Optional.empty();
    }

    /**
     * @return the methods declared by the class and its super classes, and the public ones it inherits.
     */
    public static Collection<Method> getMethods(Class<?> clazz) {
        Collection<Method> methods = new LinkedHashSet<>();
        for (Class<?> current = clazz; current != null; current = current.getSuperclass())
            methods.addAll(Arrays.asList(current.getDeclaredMethods()));
        if (clazz != null)
            methods.addAll(Arrays.asList(clazz.getMethods()));
        return methods;
    }

    public static Accessor getAccessor(int modifiers) {
        if (Modifier.isPublic(modifiers))
            return Accessor.PUBLIC;
        if (Modifier.isProtected(modifiers))
            return Accessor.PROTECTED;
        if (Modifier.isPrivate(modifiers))
            return Accessor.PRIVATE;
        return Accessor.PACKAGE_PROTECTED;
    }

    public static boolean isPublic(Method method) {
        return Modifier.isPublic(method.getModifiers());
    }

    public static boolean isPublic(Field field) {
        return Modifier.isPublic(field.getModifiers());
    }

    /**
     * Reads a field of an object (a static one when the object is a class), private ones included; the length of
     * an array; the object itself for "this".
     */
    public Optional<?> getFieldValue(Object object, String name) {
        if (object == null || name == null)
            return Optional.empty();
        if (name.equals("this"))
            return Optional.of(object);
        if (object.getClass().isArray() && name.equals("length"))
            return Optional.of(Array.getLength(object));
        Class<?> clazz = object instanceof Class ? (Class<?>) object : object.getClass();
        Optional<Field> field = getField(clazz, name);
        if (!field.isPresent())
            return Optional.empty();
        try {
            field.get().setAccessible(true);
            return Optional.ofNullable(field.get().get(Modifier.isStatic(field.get().getModifiers()) ? null : object));
        } catch (IllegalAccessException | RuntimeException e) {
            logger.warn("Unable to read the field: " + name);
            return Optional.empty();
        }
    }

    /**
     * @return the instance fields of the class and its super classes.
     */
    public Collection<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic())
                    fields.add(field);
            }
        }
        return fields;
    }

    /**
     * @return the class arguments of a field's generic type, as in List&lt;String&gt;.
     */
    public Collection<SpecObject> getGenericComponents(Field field) {
        Collection<SpecObject> components = new ArrayList<>();
        if (field.getGenericType() instanceof ParameterizedType) {
            for (Type argument : ((ParameterizedType) field.getGenericType()).getActualTypeArguments()) {
                if (argument instanceof Class)
                    components.add(new SpecObject((Class<?>) argument));
                else if (argument instanceof ParameterizedType)
                    components.add(new SpecObject((Class<?>) ((ParameterizedType) argument).getRawType()));
            }
        }
        return components;
    }

    /**
     * @return the index of the type parameter of the method's class that the method returns, or -1.
     */
    public int getGenericParameterIndex(Method method) {
        if (!isGeneric(method))
            return -1;
        String name = ((TypeVariable<?>) method.getGenericReturnType()).getName();
        TypeVariable<?>[] parameters = method.getDeclaringClass().getTypeParameters();
        for (int index = 0; index < parameters.length; index++) {
            if (parameters[index].getName().equals(name))
                return index;
        }
        return -1;
    }

    public boolean isGeneric(Method method) {
        return method.getGenericReturnType() instanceof TypeVariable;
    }

    public boolean isInstantiable(Class<?> clazz) {
        return clazz != null && !clazz.isInterface() && !clazz.isPrimitive() && !clazz.isArray()
                && !Modifier.isAbstract(clazz.getModifiers());
    }

    /**
     * @return the instantiable classes, among the user's and the common JDK ones, that extend the given class.
     */
    public <T> Collection<Class<? extends T>> getInstantiableSubClasses(Class<T> clazz) {
        Collection<Class<? extends T>> subClasses = new ArrayList<>();
        List<Class<?>> candidates = new ArrayList<>(JDK_IMPLEMENTATIONS);
        synchronized (this) {
            loadPendingRoot();
            for (String name : classFolders.keySet())
                candidates.add(load(name));
        }
        for (Class<?> candidate : candidates) {
            if (candidate != null && clazz.isAssignableFrom(candidate) && isInstantiable(candidate))
                subClasses.add((Class<? extends T>) candidate);
        }
        return subClasses;
    }

    public boolean isPublicField(Class<?> clazz, String name) {
        Optional<Field> field = getField(clazz, name);
        return field.isPresent() && isPublic(field.get());
    }
}
