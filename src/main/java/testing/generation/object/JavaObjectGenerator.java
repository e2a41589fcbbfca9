/*
 * Generates lists of sample values for a parameter type by reflection, for use as test inputs.
 * getSampleObjects lowers the requested count to an estimate of how many distinct values the type
 * can take, then asks getSampleObject for each value index. getSampleObject dispatches on the type
 * to collection, map, enum, dictionary-string, array, constructor-built, primitive or
 * field-by-field generation, and those paths call back into the sampling methods for element, key,
 * field and argument types. Each level carries a recursion depth and a map from class to visit
 * count; guards at the top of the generating methods stop recursion by returning null, and each
 * level copies the map before incrementing it, so sibling branches do not see each other's visits.
 * getFieldsCombination turns one value index into one value index per field, using the per-field
 * counts from getNumPossibleValues.
 */
package testing.generation.object;

import com.rits.cloning.Cloner;

import format.ClassNameFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import manager.DataManagerFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import support.GenerationSupport;
import support.UserInformationSerializer;

import testing.aquisition.structure.Scope;
import testing.generation.Environment;
import testing.generation.Parameter;
import testing.generation.primitive.JavaPrimitiveGenerator;
import testing.generation.reflection.ReflexiveSupportServices;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecNumber;
import type.parse.data.SpecObject;

/**
 * Holds only static members: the shared state is the reflection service and the constants, and
 * every call passes its own visit map and depth.
 */
public abstract class JavaObjectGenerator {

  /**
   * Word list read by getSampleObject for String values; the value index picks the line at that
   * position, and a missing or too-short file yields a null sample rather than an error.
   */
  private static final File DICTIONARY = new File(UserInformationSerializer.TEMPORARY_DIRECTORY + File.separator + "dictionary.txt");

  /**
   * Integer.MAX_VALUE as a BigDecimal, used to clamp larger counts before they are narrowed to
   * int.
   */
  private static final BigDecimal MAX_VALUE = new BigDecimal(Integer.toString(Integer.MAX_VALUE));

  /**
   * Upper bound on the summed value counts in getNumPossibleValues, which cuts the sum off once it
   * would reach this value.
   */
  private static final int MAX_ITEM_COUNT = 100000;

  /**
   * Limit shared by the recursion depth and the per-class visit counts; the generating methods
   * return null or an empty list once either passes it.
   */
  private static final int MAX_RECURSIVE_COUNT = 5;

  private static final Logger logger = LoggerFactory.getLogger(JavaObjectGenerator.class);

  /**
   * Reflection service fetched once when the class is loaded and used for fields, constructors,
   * generic components and instantiable subclasses.
   */
  private static ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager().getReflexiveSupportService();

  /**
   * Entry point: generation starts with an empty visit map at depth zero. The returned list can
   * contain nulls wherever a guard or a failed instantiation stopped one value.
   */
  public static <T> Collection<T> getSampleObjects(Environment environment, Parameter<T> parameter,
                                                   Collection<String> preconditions, int objectCount)
      throws ObjectGenerationException {
    return getSampleObjects(environment, parameter, preconditions, getPreferredObjectCount(objectCount, parameter),
        new HashMap<>(), 0);
  }

  /**
   * Value indexes run from 0 to numberOfObjects - 1, each asking for a different variant of the
   * same type, so the list is ordered by index. Every element receives the caller's visit map;
   * getSampleObject copies it before changing it, so one element's visits do not limit the next.
   */
  private static <T> List<T> getSampleObjects(Environment environment, Parameter<T> parameter,
                                              Collection<String> preconditions, int numberOfObjects,
                                              Map<Class, Integer> visitedClasses, int recursiveCount)
      throws ObjectGenerationException {
    List<T> samples = new ArrayList<>();

    // stop generating once the recursion depth limit is exceeded
    if (recursiveCount > MAX_RECURSIVE_COUNT) {
      return samples;
    }
    logger.info("Preferred object count: " + numberOfObjects);

    for (int valueType = 0; valueType < numberOfObjects; valueType++) {
      samples.add(getSampleObject(environment, parameter, preconditions, valueType, visitedClasses, recursiveCount));
    }
    return samples;
  }

  /**
   * Creates a default instance of the parameter's class.
   * 
   * @param <T>
   * @param parameter the parameter whose class is instantiated
   * @param constraintSize the size used for the dimensions of arrays
   * @return the default instance, or null if none could be created
   */
  public static <T> T getDefaultObject(Parameter<T> parameter, int constraintSize) {

    // Arrays bypass the cloner: the array class itself and the dimensions the SpecArray derives
    // from constraintSize go straight to InstantiationStrategy.
    if (parameter.getRepresentedClass().isArray()) {
      Class<T> componentType = parameter.getRepresentedClass();
      return getDefaultArray(componentType, ((SpecArray) parameter.getType()).getDimensions(constraintSize));
    }

    Class<?> clazz = getPreferredInstantiableClass(parameter.getRepresentedClass());

    // fastCloneOrNewInstance on a Class asks the project's InstantiationStrategy for a new
    // instance; a null result sends control to the constructor-based fallback below.
    Cloner cloner = new Cloner(new InstantiationStrategy());
    T instance = (T) cloner.fastCloneOrNewInstance(clazz);

    if (instance == null) {
      logger.warn("Unable to quick clone: " + ClassNameFormat.getName(clazz));
      // The fallback picks the constructor with the fewest parameters; no parameter list is
      // passed, so getDefaultObject calls it with no arguments and yields null if that call
      // throws.
      Constructor<T> constructor = getSimplestConstructor(clazz);
      return getDefaultObject(new ArrayList<>(), constructor, null);
    }
    return instance;
  }

  /**
   * Builds an array of the given array class with the given dimension sizes through
   * InstantiationStrategy.
   */
  private static <T> T getDefaultArray(Class<T> clazz, int[] dimensions) {
    InstantiationStrategy instantiationStrategy = new InstantiationStrategy();
    return instantiationStrategy.newArrayInstance(clazz, dimensions);
  }

  /**
   * Produces the value with index valueType for the parameter's type, or null when a recursion
   * guard rejects it or the chosen path cannot build a value. The container is the preferred
   * concrete class and is also the key used for the visit count.
   */
  private static <T> T getSampleObject(Environment environment, Parameter<T> parameter,
                                       Collection<String> preconditions, int valueType,
                                       Map<Class, Integer> visitedClasses, int recursiveCount)
      throws ObjectGenerationException {
    Class<? extends T> container = getPreferredInstantiableClass(parameter.getObjectClass());

    int recursiveObjectCount = visitedClasses.getOrDefault(container, -1);

    // Worked example: an unvisited class has count -1, so index 0 passes; when the same class is
    // met again inside that value its count is 0, so it is built again only for index 1 or above,
    // and at index 0 the nested occurrence becomes null.
    if (!(recursiveObjectCount < valueType && recursiveObjectCount <= MAX_RECURSIVE_COUNT
        && recursiveCount <= MAX_RECURSIVE_COUNT)) {
      return null;
    }
    // The map is copied before the increment, so the caller's map, which is shared with sibling
    // values and fields, keeps its old counts.
    visitedClasses = new HashMap<>(visitedClasses);
    visitedClasses.put(container, ++recursiveObjectCount);

    List<SpecObject> genericComponents = parameter.getGenericComponents();
    T uniqueObject = null;

    //if class is of 'Object' type
    if (Object.class.equals(parameter.getObjectClass())) {
      uniqueObject = (T) new Object();
    } else if (isCollection(container)) {
      // The represented class, not the preferred container, is passed on; getCollection applies
      // its own guard and chooses the concrete collection class.
      uniqueObject = (T) getCollection(environment, (Class<? extends Collection>) parameter.getRepresentedClass(),
          genericComponents, preconditions, visitedClasses, valueType, recursiveCount);
    }

    else if (isMap(container)) {
      uniqueObject = (T) getMap(environment, (Class<? extends Map>) parameter.getRepresentedClass(), genericComponents,
          preconditions, valueType, visitedClasses, recursiveCount);
    }

    else if (container.isEnum()) {
      // The value index selects the enum constant directly, so any index past the last constant
      // gives null.
      uniqueObject = pickEnum((Class<? extends Enum>) parameter.getObjectClass(), valueType);
    }

    else if (isString(container)) {
      // Takes the first line whose position is at least valueType, which is line valueType
      // counting from zero; the loop stops as soon as a line is taken.
      try (BufferedReader bufRead = new BufferedReader(new FileReader(DICTIONARY))) {
        String line;
        int index = 0;
        while ((line = bufRead.readLine()) != null && uniqueObject == null) {

          if (index >= valueType) {
            uniqueObject = (T) line;
          }
          index++;
        }
      } catch (IOException e) {
        // A missing or unreadable dictionary leaves the sample null instead of failing the whole
        // generation.
        logger.warn("Failed to locate the dictionary");
      }
    }

    else if (container.isArray()) {
      uniqueObject = (T) getModifiedArray(environment, parameter, preconditions, valueType, visitedClasses,
          recursiveCount);
    }

    //else if instance of other Java objects
    else if (!GenerationSupport.isForPrimitiveGeneration(container)
        && StringUtils.startsWith(container.toString(), "class java")) {
      // Per-field counts are computed with valueType passed as the recursion limit of
      // getNumPossibleValues, then turned into one value index per field.
      List<Integer> maxNumFieldsValues = getMaxNumFieldsValues(parameter, valueType);
      List<Number> fieldsCombination = getFieldsCombination(valueType, maxNumFieldsValues);
      // Undoes the increment made above on this copy, so that getJavaObject, which repeats the
      // guard and increments again, does not count this object twice when it keys on the same
      // class.
      visitedClasses.put(container, visitedClasses.get(container) - 1);
      uniqueObject = (T) getJavaObject(environment, parameter, preconditions, valueType, fieldsCombination,
          visitedClasses, recursiveCount);
    }

    else {
      //get all fields of the class
      List<Integer> maxNumFieldsValues = getMaxNumFieldsValues(parameter, valueType);
      List<Number> fieldsCombination = getFieldsCombination(valueType, maxNumFieldsValues);
      //get the primitive index
      if (GenerationSupport.isForPrimitiveGeneration(container)) {

        // The index into the combination wraps by its size; getMaxNumFieldsValues always returns
        // at least one entry, so the modulo never divides by zero. Example: valueType 5 with three
        // entries uses entry 2.
        int fieldValueType = getIntegerValue(fieldsCombination.get(valueType % fieldsCombination.size()));
        uniqueObject = (T) getPrimitiveValue(environment, parameter, valueType, fieldValueType, preconditions,
            recursiveCount);
      } else {
        // Same undo as for getJavaObject, made before getModifiedObject runs its own guard and
        // increment.
        visitedClasses.put(container, visitedClasses.get(container) - 1);
        uniqueObject = getModifiedObject(parameter, valueType, fieldsCombination, visitedClasses, recursiveCount);
      }
    }

    return uniqueObject;
  }

  /**
   * Builds a default instance and then overwrites each non-final field: field i takes value index
   * fieldsCombinations[i mod size], where -1 means null, primitive fields take the sample at that
   * index, and other fields are generated one level deeper with the full valueType.
   */
  private static <T> T getModifiedObject(Parameter<T> parameter, int valueType,
                                         List<? extends Number> fieldsCombinations, Map<Class, Integer> visitedClasses,
                                         int recursiveCount) throws ObjectGenerationException {

    // Same guard as getSampleObject, keyed here on the represented class.
    int recursiveObjectCount = visitedClasses.getOrDefault(parameter.getRepresentedClass(), -1);

    if (!(recursiveObjectCount < valueType && recursiveObjectCount <= MAX_RECURSIVE_COUNT
        && recursiveCount <= MAX_RECURSIVE_COUNT)) {
      return null;
    }
    visitedClasses = new HashMap<>(visitedClasses);
    visitedClasses.put(parameter.getRepresentedClass(), ++recursiveObjectCount);

    Class<? extends T> container = getPreferredInstantiableClass(parameter.getObjectClass());

    Collection<String> preconditions = null;
    List<Field> fields = new ArrayList<Field>(reflexiveSupport.getFields(container));
    // The default object is also wrapped in the Environment that is passed to the primitive and
    // nested generators below.
    T defaultObject = getDefaultObject(parameter, GenerationSupport.getConstraintSize(valueType));
    Environment environment = new Environment(defaultObject, null, null, null);
    Field field;
    Parameter fieldParameter;
    Object newValue;
    Class<?> clazz;
    boolean isFinal;
    visitedClasses = new HashMap<>(visitedClasses);
    int valueIndex;
    for (int index = 0; index < fields.size(); index++) {
      field = fields.get(index);
      fieldParameter = getParameter(field);
      newValue = null;
      clazz = field.getType();
      isFinal = Modifier.isFinal(field.getModifiers());
      // Fields are matched to combination entries by their position in the field list, so skipping
      // a final field does not shift the entries used by later fields.
      valueIndex = getIntegerValue(fieldsCombinations.get(index % fieldsCombinations.size()));

      // Final fields keep whatever value the default instance gave them.
      if (isFinal) {
        continue;
      }

      // -1 comes from a field whose value count is zero in getFieldsCombination and sets the field
      // to null rather than keeping the default; a primitive field cannot hold null, so for one
      // field.set throws and the catch below leaves its default.
      if (valueIndex == -1) {
        newValue = null;
      } else if (GenerationSupport.isForPrimitiveGeneration(clazz)) {
        newValue = getPrimitiveValue(environment, fieldParameter, valueType, valueIndex, preconditions, recursiveCount);
      } else {
        // Non-primitive fields get recursiveCount + 1, so the depth grows by one per nested field
        // level.
        newValue = getSampleObject(environment, fieldParameter, preconditions, valueType, visitedClasses,
            recursiveCount + 1);
      }

      try {
        //private attribute
        field.setAccessible(true);
        field.set(defaultObject, newValue);
      } catch (IllegalArgumentException | IllegalAccessException | SecurityException e) {
        // A failure to set one field is logged and skipped; the remaining fields are still filled.
        logger.warn("Unable to set the value of the field: " + field.getName(), e.getMessage());
        continue;
      }
    }
    return defaultObject;
  }

  /**
   * Builds a collection of the preferred concrete class and fills it with samples of the first
   * generic parameter type, or of Object when there is none. The element count comes from
   * GenerationSupport.getConstraintSize(valueType, recursiveCount), and element generation runs
   * two levels deeper.
   */
  private static <T extends Collection> T getCollection(Environment environment, Class<T> toInstantiate,
                                                        List<SpecObject> genericParameters,
                                                        Collection<String> preconditions,
                                                        Map<Class, Integer> visitedClasses, int valueType,
                                                        int recursiveCount) throws ObjectGenerationException {
    int recursiveCollectionCount = visitedClasses.getOrDefault(toInstantiate, -1);

    if (!(recursiveCollectionCount < valueType && recursiveCollectionCount <= MAX_RECURSIVE_COUNT
        && recursiveCount <= MAX_RECURSIVE_COUNT)) {
      return null;
    }
    visitedClasses = new HashMap<>(visitedClasses);
    visitedClasses.put(toInstantiate, ++recursiveCollectionCount);

    String id = null;
    Class<? extends T> preferredInstantiableCollection =
        (Class<? extends T>) getPreferredInstantiableCollection(toInstantiate);
    SpecObject specObject = new SpecObject<>(preferredInstantiableCollection);
    specObject.setGenericParameters(genericParameters);
    Parameter<T> parameter = new Parameter<>(id, specObject);

    // The empty collection is created through getDefaultObject from the concrete class chosen
    // above.
    T defaultCollection = getDefaultObject(parameter, GenerationSupport.getConstraintSize(valueType));

    // If generic parameters are empty then assume the generic type is Object
    SpecType componentType = genericParameters.isEmpty() ? new SpecObject<>(Object.class) : genericParameters.get(0);

    Parameter componentParameter = new Parameter<>(null, componentType);

    // Elements can include nulls from rejected nested values and are added as they are, so a
    // HashSet keeps at most one null and collapses equal elements.
    List<?> sampleObjects = getSampleObjects(environment, componentParameter, preconditions,
        GenerationSupport.getConstraintSize(valueType, recursiveCount), visitedClasses, recursiveCount + 2);

    defaultCollection.addAll(sampleObjects);

    return defaultCollection;
  }

  /**
   * Builds an array for the parameter: primitive component types are delegated whole to
   * JavaPrimitiveGenerator, while other component types are sampled and the samples are copied
   * round-robin into a new array.
   */
  private static <T> T getModifiedArray(Environment environment, Parameter<?> array,
                                        Collection<String> preconditions, int valueDescriptor,
                                        Map<Class, Integer> visitedClasses, int recursiveCount)
      throws ObjectGenerationException {
    SpecArray specArray = (SpecArray) array.getType();
    SpecType componentType = specArray.getComponentType();

    int recursiveArrayCount = visitedClasses.getOrDefault(array.getRepresentedClass(), -1);

    // Unlike the other guards, this one accepts a count equal to valueDescriptor, so at index 0 an
    // array class can be entered twice (counts -1 and 0) before it is rejected.
    if (!(recursiveArrayCount <= valueDescriptor && recursiveArrayCount <= MAX_RECURSIVE_COUNT
        && recursiveCount <= MAX_RECURSIVE_COUNT)) {
      return null;
    }
    visitedClasses = new HashMap<>(visitedClasses);
    visitedClasses.put(array.getRepresentedClass(), ++recursiveArrayCount);

    // Each extra array dimension raises the second argument by one, and so does each level of
    // recursion.
    int constraintSize = GenerationSupport.getConstraintSize(valueDescriptor,
        SpecArray.getNumSubArrays(array.getRepresentedClass()) - 1 + recursiveCount);

    // If component type is primitive generate a sample primitive array and return it
    if (GenerationSupport.isForPrimitiveGeneration(componentType.getRepresentedClass())) {
      int[] dimensions = specArray.getDimensions(constraintSize);

      // Numeric components use the number generator with the component's SpecNumber; every other
      // primitive component is generated as booleans.
      if (SpecNumber.class.isAssignableFrom(componentType.getClass())) {
        return (T) JavaPrimitiveGenerator.getSampleNumberArray(environment, array.getId(),
            (SpecNumber) componentType, preconditions, dimensions);
      }

      return (T) JavaPrimitiveGenerator.getSampleBooleanArray(environment, array.getId(), preconditions, dimensions);
    }

    // Otherwise generate the samples for the component type and fill an array with those samples
    List<T> samples = getSampleObjects(environment, getParameter(componentType.getRepresentedClass()), preconditions,
        constraintSize, visitedClasses, recursiveCount + 2);

    // Dimensions are derived from the number of samples actually produced, and the elements are
    // filled in flat index order while cycling through the samples: with 3 samples and 4 elements
    // the values are samples 0, 1, 2, 0.
    int[] dimensions = specArray.getDimensions(samples.size());
    T fieldValue = (T) specArray.getNewArray(dimensions);

    int numElements = GenerationSupport.getNumArrayElements(dimensions);

    Object value;

    for (int index = 0; index < numElements; index++) {
      value = samples.get(index % samples.size());
      GenerationSupport.setArrayValue(fieldValue, value, index);
    }

    return fieldValue;
  }

  /**
   * Builds a map of the preferred concrete class whose keys and values are sampled separately with
   * the same requested count and then paired by position.
   */
  private static <T extends Map> T getMap(Environment environment, Class<T> toInstantiate,
                                          List<SpecObject> genericParameters, Collection<String> preconditions,
                                          int valueType, Map<Class, Integer> visitedClasses, int recursiveCount)
      throws ObjectGenerationException {

    int recursiveObjectCount = visitedClasses.getOrDefault(toInstantiate, -1);

    if (!(recursiveObjectCount < valueType && recursiveObjectCount <= MAX_RECURSIVE_COUNT
        && recursiveCount <= MAX_RECURSIVE_COUNT)) {
      return null;
    }
    visitedClasses = new HashMap<>(visitedClasses);
    visitedClasses.put(toInstantiate, ++recursiveObjectCount);

    String id = null;

    Class<? extends T> preferredInstantiableMap = (Class<? extends T>) getPreferredInstantiableMap(toInstantiate);
    SpecObject specObject = new SpecObject<>(preferredInstantiableMap);
    for (SpecObject genericParameter : genericParameters) {
      specObject.addGenericParameter(genericParameter);
    }

    Parameter<T> parameter = new Parameter<>(id, specObject);

    // One size drives both the default instance and the key and value sample counts.
    int constraintSize = GenerationSupport.getConstraintSize(valueType, recursiveCount + 2);

    T defaultMap = getDefaultObject(parameter, constraintSize);

    // Use the generic parameters only if there are exactly 2, otherwise assume the key and value are Objects
    SpecObject<?> key = new SpecObject<>(Object.class);
    SpecObject<?> value = new SpecObject<>(Object.class);

    // Only exactly two generic parameters are read as key and value; none, one or three fall back
    // to Object for both.
    if (genericParameters.size() == 2) {
      logger.info("Detected generic parameters for map");
      key = genericParameters.get(0);
      value = genericParameters.get(1);
    }

    Parameter keyParameter = new Parameter<>(null, key);
    Parameter valueParameter = new Parameter<>(null, value);

    List<?> sampleKeys = getSampleObjects(environment, keyParameter, preconditions, constraintSize, visitedClasses,
        recursiveCount + 2);
    List<?> sampleValues = getSampleObjects(environment, valueParameter, preconditions, constraintSize, visitedClasses,
        recursiveCount + 2);

    // Pairing stops at the shorter list, and a repeated key replaces the earlier entry, so the map
    // can hold fewer entries than samples. Example: keys [a, b, a] with values [1, 2] give {a=1,
    // b=2}.
    for (int index = 0; index < sampleKeys.size(); index++) {
      if (index < sampleValues.size()) {
        defaultMap.put(sampleKeys.get(index), sampleValues.get(index));
      }
    }
    return defaultMap;
  }

  /**
   * Builds an instance of a java.* class by calling one of its constructors with generated
   * arguments. The constructor is chosen by valueType modulo the constructor count, so index 4
   * with three constructors uses position 1 in the order the reflection service returns them.
   */
  private static <T> T getJavaObject(Environment environment, Parameter<T> parameter,
                                     Collection<String> preconditions, int valueType,
                                     List<? extends Number> fieldsCombinations, Map<Class, Integer> visitedClasses,
                                     int recursiveCount) throws ObjectGenerationException {
    Class<?> instantiableClass = getPreferredInstantiableClass(parameter.getRepresentedClass());
    List<Constructor> constructors = reflexiveSupport.getConstructors(instantiableClass);
    Constructor<T> constructor = constructors.get(valueType % constructors.size());

    Object[] arguments = new Object[constructor.getParameterTypes().length];

    int recursiveObjectCount = visitedClasses.getOrDefault(parameter.getRepresentedClass(), -1);

    if (!(recursiveObjectCount < valueType && recursiveObjectCount <= MAX_RECURSIVE_COUNT
        && recursiveCount <= MAX_RECURSIVE_COUNT)) {
      return null;
    }
    visitedClasses = new HashMap<>(visitedClasses);
    visitedClasses.put(parameter.getRepresentedClass(), ++recursiveObjectCount);

    Class<?> argument;
    Parameter argumentParameter;
    int valueIndex;

    for (int index = 0; index < arguments.length; index++) {
      argument = constructor.getParameterTypes()[index];
      argumentParameter = new Parameter<>(null, JavaTypeAdapter.getAdaptedType(argument));

      if (GenerationSupport.isForPrimitiveGeneration(argument)) {
        // Primitive arguments reuse the field-based combination by argument position modulo its
        // size, so argument i takes the value index computed for field i of the class.
        valueIndex = getIntegerValue(fieldsCombinations.get(index % fieldsCombinations.size()));
        arguments[index] = getPrimitiveValue(environment, argumentParameter, valueType, valueIndex, preconditions,
            recursiveCount);
      } else {
        // Object arguments ask for a single sample one level deeper, so only value index 0 is
        // generated for them, and index % 1 always selects it.
        List sampleObjects = getSampleObjects(environment, argumentParameter, preconditions, 1, visitedClasses,
            recursiveCount + 1);

        if (sampleObjects != null && sampleObjects.size() > 0) {
          arguments[index] = sampleObjects.get(index % sampleObjects.size());
        } else {
          arguments[index] = null;
        }
      }
    }

    // Construct the Java object using the constructor and generated parameter values
    try {
      // Any failure, such as the constructor throwing or the arguments not matching, is logged and
      // yields null for this value.
      return (T) constructor.newInstance(arguments);
    } catch (Exception e) {
      logger.warn("Unable to instantiate: " + parameter.getRepresentedClass());
      return null;
    }
  }

  /**
   * Picks a primitive value (or primitive array) consistent with the preconditions
   * 
   * @param environment the environment used for generation
   * @param parameter the parameter associated with the test input
   * @param valueType an index of the value that is being constructed
   * @param fieldIndex the index of the sample primitive value to pick
   * @param preconditions the set of preconditions
   * @param recursiveCount the current recursion depth
   * @return the generated value
   */
  private static Object getPrimitiveValue(Environment environment, Parameter parameter, int valueType, int fieldIndex,
                                          Collection<String> preconditions, int recursiveCount) {
    Class clazz = parameter.getRepresentedClass();
    SpecType specType = JavaTypeAdapter.getAdaptedPrimitiveType(clazz);

    List primitives = new ArrayList<>();
    Object newValue;

    // Primitive arrays get their dimensions from the nesting depth and a size computed as in
    // getModifiedArray; numeric components use the number generator and the rest use booleans.
    if (clazz.isArray()) {
      SpecType componentType = JavaTypeAdapter.getAdaptedPrimitiveType(clazz.getComponentType());
      int numSubArrays = SpecArray.getNumSubArrays(clazz);
      int[] dimensions = SpecArray.getDimensions(numSubArrays, GenerationSupport
          .getConstraintSize(valueType, numSubArrays - 1 + recursiveCount));

      if (SpecNumber.class.isAssignableFrom(componentType.getClass())) {
        newValue = JavaPrimitiveGenerator.getSampleNumberArray(environment, parameter.getId(),
            (SpecNumber) componentType, preconditions, dimensions);
      } else {
        newValue = JavaPrimitiveGenerator.getSampleBooleanArray(environment, parameter.getId(), preconditions,
            dimensions);
      }
    } else if (SpecNumber.class.isAssignableFrom(specType.getClass())) {
      primitives.addAll(
          JavaPrimitiveGenerator.getSamplePrimitiveNumbers(environment, parameter.getId(), (SpecNumber) specType,
              preconditions));
      // An index beyond the sample list is clamped to its last element: with four samples,
      // fieldIndex 7 returns the sample at position 3.
      int tempIndex = fieldIndex >= primitives.size() ? primitives.size() - 1 : fieldIndex;
      newValue = primitives.get(tempIndex);

    } else {
      primitives.addAll(JavaPrimitiveGenerator.getSamplePrimitiveBooleans(environment, parameter.getId(), preconditions));
      int tempIndex = fieldIndex >= primitives.size() ? primitives.size() - 1 : fieldIndex;
      newValue = primitives.get(tempIndex);
    }

    // Character samples arrive as numeric code points; the cast unboxes an Integer, and only the
    // first char from Character.toChars is kept.
    if (SpecCharacter.class.isAssignableFrom(specType.getClass())) {
      newValue = Character.toChars((int) newValue)[0];
    }
    return newValue;
  }

  /**
   * Estimates how many distinct values a type can take, for splitting a value index across fields.
   * When the class's visit count on this path passes maxRecursiveDepth or MAX_RECURSIVE_COUNT, it
   * returns maxRecursiveDepth itself as the estimate instead of recursing further.
   */
  private static int getNumPossibleValues(Parameter parameter, Map<Class, Integer> visitedClasses,
                                          int maxRecursiveDepth) {
    Class representedClass = getPreferredInstantiableClass(parameter.getObjectClass());
    Collection<String> imports = null;
    Scope scope = null;
    Collection<String> preconditions = null;
    int numValues = 0;

    Map<Class, Integer> shallowCopy;
    int recursiveObjectCount = visitedClasses.getOrDefault(representedClass, -1);

    if (!(recursiveObjectCount <= maxRecursiveDepth && recursiveObjectCount <= MAX_RECURSIVE_COUNT)) {
      return maxRecursiveDepth;
    }
    visitedClasses = new HashMap<>(visitedClasses);
    visitedClasses.put(representedClass, ++recursiveObjectCount);

    if (representedClass.isArray()) {
      String id = null;
      SpecArray component = new SpecArray<>(representedClass);
      Parameter componentParameter = new Parameter<>(id, component);

      // Use a shallow copy
      shallowCopy = new HashMap<>(visitedClasses);

      // An array counts as five plus the estimate for a SpecArray parameter built from the same
      // class.
      numValues = 5 + getNumPossibleValues(componentParameter, shallowCopy, maxRecursiveDepth);
    }

    else if (parameter.getObjectClass().isEnum()) {
      // An enum counts its constants.
      numValues = countEnumValues(representedClass);
    }

    else if (isCollection(representedClass) || isMap(representedClass) || isString(representedClass)) {
      // note that String is treated as a collection of characters
      numValues = 5;
    }

    else if (GenerationSupport.isForPrimitiveGeneration(representedClass)) {
      // set of primitive fields
      numValues = getIntegerValue(
          JavaPrimitiveGenerator.getPrimitiveValueCount(imports, scope, parameter, preconditions));

    }

    else {
      // set representation
      Collection<Field> fields = reflexiveSupport.getFields(representedClass);
      // Each field gets its own copy of the visit map, so visits made while counting one field do
      // not cap the count of the next.
      for (Field field : fields) {
        Parameter fieldParameter = getParameter(field);

        // Use a shallow copy
        shallowCopy = new HashMap<>(visitedClasses);

        int numFieldValues = getNumPossibleValues(fieldParameter, shallowCopy, maxRecursiveDepth);

        // by definition, the combination of values for field1 and field2 is field1Values*field2Values
        // but Java doesn't support large enough integer to handle such, so we replace the default
        // with MAX_ITEM_COUNT.
        if (MAX_ITEM_COUNT - numValues > numFieldValues) {
          // Example: with numValues 99990, a field count of 5 passes (10 > 5) and gives 99995,
          // while a count of 20 fails and the total becomes MAX_ITEM_COUNT.
          numValues = numValues + numFieldValues;
        }

        else {
          numValues = MAX_ITEM_COUNT;
          break;
        }
      }
    }

    // A plain class with no fields gives 0 here.
    return numValues;
  }

  /**
   * Converts through BigDecimal, clamping anything above Integer.MAX_VALUE; intValue drops any
   * fractional part.
   */
  private static int getIntegerValue(Number number) {
    BigDecimal bigDecimal = GenerationSupport.getBigDecimal(number);
    if (bigDecimal.compareTo(MAX_VALUE) > 0) {
      return Integer.MAX_VALUE;
    }
    return bigDecimal.intValue();
  }

  /**
   * This method returns the maximum number of values for each field
   * @param parameter corresponds to the parameter representing a class type
   * @return maximum value for each field 
   */
  private static List<Integer> getMaxNumFieldsValues(Parameter parameter, int maxRecursiveDepth) {

    Class clazz = getPreferredInstantiableClass(parameter.getRepresentedClass());
    List<Integer> maxNumFieldsValues = new ArrayList<>();

    Collection<Field> fields = reflexiveSupport.getFields(clazz);
    //if not a complex object
    if (fields.isEmpty() || clazz.isEnum()) {
      // A class with no fields, or an enum, yields a single entry for the class as a whole, so the
      // list is never empty. Each entry uses a fresh visit map and takes the second argument as
      // its recursion limit.
      maxNumFieldsValues.add(getNumPossibleValues(parameter, new HashMap<>(), maxRecursiveDepth));
    } else {
      for (Field field : fields) {
        Parameter fieldParameter = getParameter(field);
        maxNumFieldsValues.add(getNumPossibleValues(fieldParameter, new HashMap<>(), maxRecursiveDepth));
      }
    }
    return maxNumFieldsValues;
  }

  /**
   * Returns the constant at index, or null once the index reaches the constant count.
   */
  private static <T> T pickEnum(Class<? extends Enum> enumClass, int index) {
    if (index < enumClass.getEnumConstants().length) {
      return (T) enumClass.getEnumConstants()[index];
    }
    return null;
  }

  private static int countEnumValues(Class<?> enumClass) {
    return enumClass.getEnumConstants().length;
  }

  /**
   * These checks accept subtypes as well, so isCollection is true for ArrayList or any other
   * Collection implementation.
   */
  private static boolean isString(Class<?> type) {
    return String.class.isAssignableFrom(type);
  }

  private static boolean isCollection(Class<?> type) {
    return Collection.class.isAssignableFrom(type);
  }

  private static boolean isMap(Class<?> type) {
    return Map.class.isAssignableFrom(type);
  }

  /**
   * This method provides the unique combination for a field
   * 
   * @param valueDescriptor index of the value being constructed
   * @param maxPossibilities maximum number of possible values for a field
   * @return the value index for each field
   */
  private static List<Number> getFieldsCombination(Number valueDescriptor, List<Integer> maxPossibilities) {
    List<Number> combo = new ArrayList<>(maxPossibilities.size());
    boolean exhausted = true;
    BigDecimal maxPossible = GenerationSupport.NEGATIVE_ONE;
    BigDecimal valueDescriptorBigDecimal = GenerationSupport.getBigDecimal(valueDescriptor);
    for (Number maxPossibility : maxPossibilities) {
      // the method needs to respect the order
      // the following will ensure that the first field will iterates through all possible values first before
      // the second field can be modified
      // this mean that 0 < 8, although 8 will not be typically used if fields[0] can have 5 possibilities only
      if (maxPossibility == null) {
        // A null count takes the largest count seen so far, which starts at -1 before any entry.
        maxPossibility = maxPossible;
      }
      BigDecimal maxPossibilityBigDecimal = GenerationSupport.getBigDecimal(maxPossibility);
      maxPossible = maxPossibilityBigDecimal.compareTo(maxPossible) > 0 ? maxPossibilityBigDecimal : maxPossible;

      if (maxPossibilityBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
        // there is no need to modify the value of this fields
        combo.add(-1);
      } else if (maxPossibilityBigDecimal.compareTo(valueDescriptorBigDecimal) > 0) {
        // A field whose count exceeds the descriptor can take the descriptor directly, and one
        // such field is enough to skip the carry pass below. Example: counts [5, 8] and descriptor
        // 6 give [4, 6].
        combo.add(valueDescriptorBigDecimal);
        exhausted = false;
      } else {
        // A field whose count is not above the descriptor is pinned to its last value, count - 1.
        combo.add(maxPossibilityBigDecimal.subtract(BigDecimal.ONE));
      }
    }

    // no need to decompose the combination because it's already done
    if (!exhausted) {
      return combo;
    }

    // numClicks is how far the descriptor lies past the last index of the largest count. Example:
    // counts [5, 8] and descriptor 10 first give [4, 7]; maxPossible is 8, so numClicks is 10 - 7
    // = 3.
    BigDecimal numClicks = valueDescriptorBigDecimal.subtract(maxPossible.subtract(BigDecimal.ONE));

    // ignore the last field, since it will never be modified
    int endIndex = combo.size() - 2;
    boolean changed = false;
    BigDecimal maxPossibilty;
    for (; endIndex >= 0; endIndex--) {
      maxPossibilty = GenerationSupport.getBigDecimal(maxPossibilities.get(endIndex));
      // this field can be modified
      if (maxPossibilty.compareTo(BigDecimal.ZERO) > 0) {
        // updating the combination for drop-down menu multi-clicks

        if (numClicks.compareTo(BigDecimal.ZERO) == 0) {
          //there should be no need to update the combo
          combo.set(endIndex, 0);
        } else {
          // Carry step from the second-to-last field towards the first: the field takes the
          // remainder, and the rest is divided by its count, except that a count of one subtracts
          // one. In the example, field 0 becomes 3 mod 5 = 3 and the result is [3, 7].
          combo.set(endIndex, numClicks.remainder(maxPossibilty));
          numClicks = maxPossibilty.compareTo(BigDecimal.ONE) == 0 ? numClicks.subtract(BigDecimal.ONE)
              : numClicks.divide(maxPossibilty);
        }
        changed = true;
      } else {
        // a field with the value 0 means that the setter cannot be called at all
        combo.set(endIndex, -1);
      }
    }

    // The result has one entry per input count; entries mix Integer and BigDecimal, and callers
    // read them through getIntegerValue.
    return combo;
  }

  /**
   * Calls the given constructor reflectively and returns null when a parameter's class name is in
   * visitedClasses or when the call throws. Only enum parameters supply arguments, each as its
   * first constant; primitive parameters are skipped, and when no arguments are collected the
   * constructor is called with none.
   */
  public static <T> T getDefaultObject(Collection<String> visitedClasses, Constructor<T> constructor,
                                       Collection<Parameter> parameters) {

    parameters = parameters == null ? new ArrayList<>() : parameters;
    List<Object> defaultParameters = new ArrayList<>(parameters.size());
    Class<? extends T> clazz;
    Constructor simplestConstructor;

    for (Parameter parameter : parameters) {
      clazz = (Class<? extends T>) parameter.getRepresentedClass();
      if (GenerationSupport.isForPrimitiveGeneration(clazz)) {
        continue;
      }

      if (visitedClasses.contains(parameter.getType().getRepresentedClass().getName())) {
        return null;
      }

      if (clazz.isEnum()) {
        defaultParameters.add(pickEnum((Class<? extends Enum>) clazz, 0));
        continue;
      }

      clazz = getPreferredInstantiableClass(clazz);
      simplestConstructor = getSimplestConstructor(clazz);
    }

    T defaultObject = null;

    try {
      if (defaultParameters.isEmpty()) {
        defaultObject = constructor.newInstance();
      } else {
        defaultObject = constructor.newInstance(defaultParameters.toArray());
      }
    } catch (Exception exception) {
      // Failures are printed rather than rethrown, so callers receive null.
      exception.printStackTrace();
    }
    return defaultObject;
  }

  /**
   * Returns the constructor with the fewest parameters, keeping the first one found on a tie, or
   * null when the service returns none.
   */
  private static Constructor getSimplestConstructor(Class clazz) {

    Collection<Constructor> constructors = reflexiveSupport.getConstructors(clazz);
    Constructor simplest = null;

    if (constructors == null || constructors.size() == 0) {
      return null;
    }

    for (Constructor constructor : constructors) {
      if (simplest == null || constructor.getParameterTypes().length < simplest.getParameterTypes().length) {
        simplest = constructor;
      }
    }
    return simplest;
  }

  /**
   * Create a parameter with the give field
   * 
   * @param field The field to create the parameter from
   * @return A parameter with the name and type of the field
   */
  private static Parameter getParameter(Field field) {
    String id = field.getName();
    SpecType obj = JavaTypeAdapter.getAdaptedType(field.getType());
    // Generic components of the field's declared type are attached only when the adapted type is a
    // SpecObject.
    if (obj instanceof SpecObject) {
      ((SpecObject) obj).addGenericParameters(reflexiveSupport.getGenericComponents(field));
    }
    return new Parameter(id, obj);
  }

  /**
   * Builds a parameter from a bare class, as used for array components.
   */
  private static <T> Parameter<T> getParameter(Class<T> clazz) {
    String id = "";
    SpecType<T> type = JavaTypeAdapter.getAdaptedType(clazz);
    return new Parameter<>(id, type);
  }

  /**
   * Return the preferred instantiable class, which is the first instantiable class when iterating over
   * all subclasses.
   * 
   * @param clazz the super class to find the preferred instantiable classes for
   * @return the first preferred class
   */
  private static <T> Class<? extends T> getFirstInstantiableClass(Class<T> clazz) {
    if (reflexiveSupport.isInstantiable(clazz)) {
      return clazz;
    }

    Collection<Class<? extends T>> instantiableClasses = reflexiveSupport.getInstantiableSubClasses(clazz);

    if (instantiableClasses.size() > 0) {
      return instantiableClasses.iterator().next();
    }

    // Falls back to the class itself when neither it nor any known subclass is instantiable.
    return clazz;
  }

  /**
   * Lowers the requested count to the largest per-field value count, with the requested count also
   * serving as the recursion limit of the estimate. Example: a request of 10 with field counts [3,
   * 7] yields 7, and field counts of [0] yield 0 samples.
   */
  private static int getPreferredObjectCount(int preferredCount, Parameter<?> parameter) {
    List<Integer> numbers = getMaxNumFieldsValues(parameter, preferredCount);
    BigDecimal bigDecimal;
    int preferredObjectCount = 0;
    for (Number number : numbers) {
      bigDecimal = GenerationSupport.getBigDecimal(number);
      if (bigDecimal.compareTo(MAX_VALUE) > 0) {
        preferredObjectCount = Integer.MAX_VALUE;
      }
      preferredObjectCount = Math.max(preferredObjectCount, getIntegerValue(number));
    }

    return Math.min(preferredCount, preferredObjectCount);
  }

  /**
   * The narrowing cast keeps the low 16 bits of each value, and a null element fails on unboxing.
   */
  private static char[] toPrimitiveChars(Integer[] integers) {
    char[] chars = new char[integers.length];
    for (int index = 0; index < integers.length; index++) {
      chars[index] = (char) integers[index].intValue();
    }
    return chars;
  }

  /**
   * The tests ask whether clazz is a supertype of Collection or Map, so Collection, Iterable, Map
   * and Object take these branches, with Object going to the collection branch; a subtype such as
   * List falls through to getFirstInstantiableClass.
   */
  private static <T> Class<T> getPreferredInstantiableClass(Class<T> clazz) {
    if (clazz.isAssignableFrom(Collection.class)) {
      return (Class<T>) getPreferredInstantiableCollection((Class<? extends Collection>) clazz);
    } else if (clazz.isAssignableFrom(Map.class)) {
      return (Class<T>) getPreferredInstantiableMap((Class<? extends Map>) clazz);
    }
    return (Class<T>) getFirstInstantiableClass(clazz);
  }

  /**
   * Any supertype of ArrayList, such as List or Collection, maps to ArrayList, and then any
   * supertype of HashSet maps to HashSet; other concrete classes the service reports instantiable,
   * such as LinkedList, are kept, and the rest go to the first instantiable subclass.
   */
  private static Class<? extends Collection> getPreferredInstantiableCollection(
                                                                                Class<? extends Collection> toInstantiate) {
    if (toInstantiate.isAssignableFrom(ArrayList.class)) {
      return ArrayList.class;
    } else if (toInstantiate.isAssignableFrom(HashSet.class)) {
      return HashSet.class;
    } else if (reflexiveSupport.isInstantiable(toInstantiate)
        && !Modifier.isAbstract(toInstantiate.getModifiers())) {
      return toInstantiate;
    }

    logger.debug("No preferred instantiable classes detected for: " + toInstantiate);

    return getFirstInstantiableClass(toInstantiate);
  }

  /**
   * Map and the other supertypes of HashMap become HashMap, while a concrete class the service
   * reports instantiable, such as TreeMap, is kept.
   */
  private static Class<? extends Map> getPreferredInstantiableMap(Class<? extends Map> toInstantiate) {
    if (toInstantiate.isAssignableFrom(HashMap.class)) {
      return HashMap.class;
    }

    else if (reflexiveSupport.isInstantiable(toInstantiate)
        && !Modifier.isAbstract(toInstantiate.getModifiers())) {
      return toInstantiate;
    }

    logger.debug("No preferred instantiable classes detected for: " + toInstantiate);

    return getFirstInstantiableClass(toInstantiate);
  }
}
