/*
 * Builds sample values for numeric, character and boolean parameters and counts how many values a
 * parameter can take. Precondition strings are reduced to simple comparisons.
 * getNumericParameterConstraint folds those comparisons into an inclusive minimum, maximum, banned
 * values and required values for one id. getSample turns that constraint into a set of values by
 * stepping a NumberGenerationStrategy from the minimum, then adding the minimum, midpoint and
 * maximum. The array methods spread a sample over a new array in flat index order, while booleans
 * ignore preconditions and come from fixed values or a fixed seed.
 */
package testing.generation.primitive;

import static support.GenerationSupport.NEGATIVE_ONE;
import static support.GenerationSupport.getBigDecimal;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import support.GenerationSupport;

import testing.aquisition.structure.Scope;
import testing.generation.Environment;
import testing.generation.Parameter;
import testing.generation.evaluation.JavaExpressionEvaluator;
import testing.generation.primitive.strategy.NumberGenerationStrategy;
import testing.generation.primitive.strategy.RandomNumberGenerationStrategy;
import testing.generation.primitive.strategy.UniversalGenerationStrategy;

import type.adapter.JavaTypeAdapter;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecInteger;
import type.parse.data.SpecNumber;

public class JavaPrimitiveGenerator {

    /**
     * Length of a character literal such as 'a': two quotes around one character.
     */
    private static final int CHARACTER_STRING_LENGTH = 3;

    /**
     * Divisor used by average to take the midpoint of a range.
     */
    private static final BigDecimal DIVISION_FACTOR = new BigDecimal("2");

    /**
     * Seeds both the default random strategy and the boolean Random, so repeated runs produce the
     * same values.
     */
    private static final int SEED = 0;

    private static final NumberGenerationStrategy DEFAULT_GENERATION_STRATEGY =
            new RandomNumberGenerationStrategy(SEED);
    private static final NumberGenerationStrategy UNIVERSAL_GENERATION_STRATEGY =
            new UniversalGenerationStrategy();
    /**
     * Target size handed to getSample, which counts the minimum and maximum within it.
     */
    private static final int DEFAULT_SAMPLE_SIZE = 5;

    //Logging Facilities
    private static Logger logger = LoggerFactory.getLogger(JavaPrimitiveGenerator.class);



    /**
     * Draws values inside the bounds derived from preconditions; when an == precondition names the
     * id, only the required values come back.
     */
    public static <T extends Number> Set<T> getSamplePrimitiveNumbers(Environment environment, String id, SpecNumber<T> specNumber, Collection<String> preconditions) {
        return (Set<T>) getSample(specNumber, getNumericParameterConstraint(environment, id, specNumber, preconditions), JavaPrimitiveGenerator.DEFAULT_SAMPLE_SIZE, JavaPrimitiveGenerator.DEFAULT_GENERATION_STRATEGY);
    }

    /**
     * Returns both values whatever the id or preconditions say.
     */
    public static Set<Boolean> getSamplePrimitiveBooleans(Environment environment, String id, Collection<String> preconditions) {
        Set<Boolean> booleans = new HashSet<>();
        booleans.add(true);
        booleans.add(false);
        return booleans;
    }

    public static <T extends Number> Set<T> getAllPrimitiveNumbers(Environment environment, String id, SpecNumber<T> specNumber, Collection<String> preconditions) {
        NumericParameterConstraint constraint = getNumericParameterConstraint(environment, id, specNumber, preconditions);
        // Counts the range as max minus min, so bounds 0 and 10 give 10; counts beyond
        // Integer.MAX_VALUE are capped so they fit an int sample size.
        BigDecimal elementCount = getBigDecimal(constraint.getMaximum()).subtract(getBigDecimal(constraint.getMinimum()));
        int sampleSize = elementCount.compareTo(new BigDecimal(Integer.MAX_VALUE)) > 0 ? Integer.MAX_VALUE : elementCount.intValue();
        return (Set<T>) getSample(specNumber, constraint, sampleSize, UNIVERSAL_GENERATION_STRATEGY);
    }

    /**
     * Samples as many values as the array has cells and writes them in flat index order.
     */
    public static <T> T getSampleNumberArray(Environment environment, String id, SpecNumber specNumber, Collection<String> preconditions, int[] dimensions) {
        int numElements = GenerationSupport.getNumArrayElements(dimensions);
        List<Number> numbers = new ArrayList<>(getSample(specNumber, getNumericParameterConstraint(environment, id, specNumber, preconditions), numElements, JavaPrimitiveGenerator.DEFAULT_GENERATION_STRATEGY));
        Object array = specNumber.getNewArray(dimensions);

        for (int numberIndex = 0; numberIndex < numElements; numberIndex++) {
            // Indices wrap modulo the sample size, so a 3-value sample fills 6 cells as first,
            // second, third, first, second, third, in the list's order copied from the set.
            Number value = numbers.get(numberIndex % numbers.size());
            if (specNumber instanceof SpecCharacter) {
                // Character specs yield integer codes, which are narrowed to char before storing.
                GenerationSupport.setArrayValue(array, (char) ((Integer) value).intValue(), numberIndex);
            } else {
                GenerationSupport.setArrayValue(array, value, numberIndex);
            }
        }

        return (T) array;
    }

    public static <T> T getSampleBooleanArray(Environment environment, String id, Collection<String> preconditions, int[] dimensions) {
        int numElements = GenerationSupport.getNumArrayElements(dimensions);
        // 200 booleans from a fixed seed are cycled over the cells, so every call gives the same
        // pattern, and arrays beyond 200 cells repeat it.
        List<Boolean> booleans = getSamplePrimitiveBooleans(200);
        SpecBoolean specBoolean = new SpecBoolean();
        Object array = specBoolean.getNewArray(dimensions);

        for (int index = 0; index < numElements; index++) {
            Boolean value = booleans.get(index % booleans.size());
            GenerationSupport.setArrayValue(array, value, index);
        }

        return (T) array;
    }

    /**
     * Builds an Environment from the imports and scope, with a new empty list as its second
     * argument, and delegates.
     */
    public static Number getPrimitiveValueCount(Collection<String> imports, Scope scope, Parameter parameter, Collection<String> preconditions) {
        return getPrimitiveValueCount(new Environment(imports, new ArrayList<>(),scope), parameter, preconditions);
    }

    public static Number getPrimitiveValueCount(Environment environment, Parameter parameter, Collection<String> preconditions) {
        return getPrimitiveValueCount(environment, parameter, preconditions, new ArrayList<>());
    }

    /**
     * Arrays recurse into their component type, numbers count max minus min of their constrained
     * range, and anything else counts 2. Each array class met is recorded in visited, and meeting
     * one again returns 1, which ends a self-referencing chain. Example: an int parameter with x
     * >= 0 && x <= 10 yields 10.
     */
    private static Number getPrimitiveValueCount(Environment environment, Parameter parameter, Collection<String> preconditions, Collection<Class<?>> visited) {
        NumericParameterConstraint numericParameterConstraint;
        BigDecimal max;
        BigDecimal min;

        if (visited.contains(parameter.getRepresentedClass())) {
            return 1;
        }

        if (parameter.getType() instanceof SpecArray) {
            visited.add(parameter.getRepresentedClass());
            // Keeps the same id so preconditions on the array still bound its elements.
            parameter = new Parameter(parameter.getId(), ((SpecArray) parameter.getType()).getComponentType());
            return getPrimitiveValueCount(environment, parameter, preconditions, visited);
        }

        //Case for numeric types
        if (parameter.getType() instanceof SpecNumber) {
            numericParameterConstraint = getNumericParameterConstraint(environment, parameter.getId(), (SpecNumber) parameter.getType(), preconditions);
            max = getBigDecimal(numericParameterConstraint.getMaximum());
            min = getBigDecimal(numericParameterConstraint.getMinimum());
            return max.subtract(min);
        }

        //All non-numeric types
        return 2;
    }

    /**
     * The field name becomes the id that preconditions must name on their left side.
     */
    public static Number getPrimitiveValueCount(Field field, Collection<String> imports, Scope scope, List<String> preconditions) {
        Parameter parameter = new Parameter(field.getName(), JavaTypeAdapter.getAdaptedType(field.getType()));
        return getPrimitiveValueCount(new Environment(imports,new ArrayList<>(),scope),parameter,preconditions);
    }



    /**
     * Seeded with SEED, so the list is identical for every call with the same size.
     */
    private static List<Boolean> getSamplePrimitiveBooleans(final int size) {

        Random random = new Random(SEED);
        List<Boolean> booleans = new ArrayList<>(size);

        for (int index = 0; index < size; index++) {
            if (random.nextInt(2) == 0) {
                booleans.add(false);
            } else {
                booleans.add(true);
            }
        }

        return booleans;
    }

    /**
     * Returns the first operator found in the listed order, or NO OP; two-character operators come
     * before < and > so x<=5 is read as <= rather than <.
     */
    private static String getBinOp(String text) {
        final String[] opLookUp = new String[]{"==", "!=", "<=", ">=", "<", ">"};
        String operator = "NO OP";

        for (String anOpLookUp : opLookUp) {
            if (text.contains(anOpLookUp)) {
                operator = anOpLookUp;
                break;
            }
        }

        return operator;

    }

    //TODO Constraint Generation code is rather messy, could use a refactor at some point
    private static NumericParameterConstraint<Number> getNumericParameterConstraint(Environment environment, String id, SpecNumber specNumber, Collection<String> preconditions) {
        // Starts from the type's own limits and narrows them with each comparison of the form id
        // op value; strict bounds step one unit inward past banned values. Example for int: x > 3,
        // x != 4 and x < 10 give min 5 and max 9 in whichever order the set yields them.
        Set<Number> bans = new HashSet<>();
        Set<Number> required = new HashSet<>();
        Set<String> invocations = new HashSet<>();
        BigDecimal max;
        BigDecimal min;
        String[] split;
        String operator;
        BigDecimal bound;

        // Reduces preconditions to single comparisons; see getCleanPreconditions.
        preconditions = getCleanPreconditions(environment, id, preconditions);

        // A null spec falls back to integer limits.
        if (specNumber == null) {
            specNumber = new SpecInteger(null);
        }

        min = getBigDecimal(specNumber.getMinValue());
        max = getBigDecimal(specNumber.getMaxValue());

        for (String precondition : preconditions) {
            operator = getBinOp(precondition);

            // Text without a comparison operator, such as a method call, places no bound on the
            // range.
            if(operator.equals("NO OP")) {
                //something of the form f(x)
                invocations.add(precondition);
                continue;
            }

            // Spaces are removed only after the operator is found, so x < 5 splits into x and 5.
            precondition = precondition.replace(" ", "");
            split = precondition.split(operator);

            //Ensure that you are working with the correct id
            if (!id.equals(split[0])) {
                continue;
            }

            // A quoted right side is a character literal and becomes its code, so 'a' bounds the
            // value at 97.
            if (split[1].contains("\'")) {
                bound = getBigDecimal(parseNumber(split[1]));
            } else {
                bound = new BigDecimal(split[1]);
            }


            switch (operator) {
                case "==":
                    required.add(bound);
                    break;
                case "!=":
                    bans.add(bound);
                    // Banning a current bound moves that bound past it, skipping other bans;
                    // because of the else, at most one bound moves.
                    if (min != null && min.equals(bound)) {
                        min = getNextValue(min, specNumber.getMaxValue(), bans);
                    } else if (max != null && max.equals(bound)) {
                        max = getPreviousValue(max, specNumber.getMinValue(), bans);
                    }
                    break;
                case "<":
                    // If the strict bound tightens max, max is lowered one more unit, so x < 10 on
                    // an int gives 9.
                    max = getMinimum(bound, max);
                    if (max.equals(bound)) {
                        max = getPreviousValue(max, specNumber.getMinValue(), bans);
                    }
                    break;
                case ">":
                    // If the strict bound tightens min, min is raised one more unit, so x > 3
                    // gives 4 when 4 is not banned.
                    min = getMaximum(bound, min);
                    if (min.equals(bound)) {
                        min = getNextValue(min, specNumber.getMaxValue(), bans);
                    }
                    break;
                case ">=":
                    // Inclusive bounds only tighten, with no extra step.
                    min = getMaximum(min, bound);
                    break;
                case "<=":
                    max = getMinimum(max, bound);
                    break;
            }
        }

        //Step off bounds that ended up banned
        if (bans.contains(min)) {
            min = getNextValue(min, specNumber.getMaxValue(), bans);
        }

        if (bans.contains(max)) {
            max = getPreviousValue(max, specNumber.getMinValue(), bans);
        }

        // Orders the pair so min is never above max.
        BigDecimal temp = getMinimum(min, max);
        max = getMaximum(min, max);
        min = temp;

        return new NumericParameterConstraint<>(required, bans, min, max);
    }


    /**
     * Required values win: if any exist, they alone are returned. Otherwise values are drawn from
     * the strategy starting at the minimum, then min, midpoint and max are added and banned values
     * and nulls removed.
     */
    private static Set<? extends Number> getSample(SpecNumber<?> specNumber, NumericParameterConstraint<? extends Number> constraint, int sampleSizeTotal, NumberGenerationStrategy strategy) {
        Set<Number> samplePoints = new HashSet<>();
        sampleSizeTotal -= 2;//we'll also have max and min, so we exclude them from the calculation


        // Without a spec or both bounds, nothing can be sampled and the set stays empty.
        if (constraint == null || constraint.getMaximum() == null || constraint.getMinimum() == null || specNumber == null) {
            return samplePoints;
        }

        for (Number number : constraint.getRequires()) {
            samplePoints.add(specNumber.parse(number));
        }

        if (samplePoints.size() > 0) {
            return samplePoints;
        }

        Number nextValue = specNumber.parse(constraint.getMinimum());

        // For the default size 5 the budget is 3: this loop draws at most 2 values, the budget is
        // rounded up to 4, and the next loop keeps drawing while the set has at most 4 elements,
        // so the strategy contributes at most 5 distinct values.
        for (int index = 0; index < sampleSizeTotal / 2 + 1 && samplePoints.size() < sampleSizeTotal; index++) {
            nextValue = specNumber.parse(strategy.getNextValue(nextValue, constraint.getMinimum(), constraint.getMaximum(), constraint.getBans()));
            samplePoints.add(specNumber.parse(nextValue));
        }
        // An odd budget is rounded up to even before the second pass.
        if (sampleSizeTotal % 2 != 0) {
            sampleSizeTotal++;
        }

        for (int index = 0; index < sampleSizeTotal && samplePoints.size() <= sampleSizeTotal; index++) {
            nextValue = specNumber.parse(strategy.getNextValue(nextValue, constraint.getMinimum(), constraint.getMaximum(), constraint.getBans()));
            samplePoints.add(specNumber.parse(nextValue));
        }

        // On this path the bounds and midpoint are added, so a range of 0 to 10 adds 0, 5 and 10
        // unless they are banned.
        samplePoints.add(specNumber.parse(constraint.getMinimum()));
        samplePoints.add(specNumber.parse(average(constraint.getMinimum(), constraint.getMaximum())));
        samplePoints.add(specNumber.parse(constraint.getMaximum()));

        // Bans are removed last because the strategy, bounds or midpoint may land on them.
        for (Number number : constraint.getBans()) {
            samplePoints.remove(specNumber.parse(number));
        }
        // Any null entry is dropped so callers get only real values.
        samplePoints.removeAll(Collections.singleton(null));

        return samplePoints;

    }

    /**
     * Rounds HALF_UP at the scale of the sum: 0 and 5 give 2.5, which becomes 3.
     */
    private static Number average(Number x, Number y) {
        if(x == null || y == null) {
            return null;
        }
        BigDecimal first = getBigDecimal(x);
        BigDecimal second = getBigDecimal(y);
        return first.add(second).divide(DIVISION_FACTOR, RoundingMode.HALF_UP);
    }

    /**
     * Accepts only a quoted single character: 'a' gives 97.0, and anything else gives null.
     */
    private static Double parseNumber(String toParse) {
        if (toParse == null) return null;
        if (toParse.startsWith("'") && toParse.endsWith("'") && toParse.length() == CHARACTER_STRING_LENGTH) {
            return (double) toParse.charAt(1);
        }
        return null;
    }

    /**
     * Ties return the first argument; the same holds for getMinimum.
     */
    private static BigDecimal getMaximum(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {

        return bigDecimal1.compareTo(bigDecimal2) >= 0 ? bigDecimal1 : bigDecimal2;
    }

    private static BigDecimal getMinimum(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        return bigDecimal1.compareTo(bigDecimal2) <= 0 ? bigDecimal1 : bigDecimal2;
    }

    private static BigDecimal getNextValue(Number original, Number maximum, Collection<? extends Number> bans) {
        return getValue(original, null, maximum, BigDecimal.ONE, bans);
    }

    private static BigDecimal getPreviousValue(Number original, Number minimum, Collection<? extends Number> bans) {
        return getValue(original, minimum, null, NEGATIVE_ONE, bans);
    }

    /**
     * Steps by change, skipping banned values, then checks only the upper limit, where a null
     * maximum means no limit. Example: stepping up from 5 with bans 6 and 7 reaches 8, which is
     * returned if the maximum is at least 8 and is otherwise null.
     */
    private static BigDecimal getValue(Number original, Number minimum, Number maximum, BigDecimal change, Collection<? extends Number> bans) {
        if (original == null) {
            return null;
        }
        BigDecimal maximumBigDecimal;
        BigDecimal nextValue = getBigDecimal(original);

        do {
            nextValue = nextValue.add(change);
        } while (bans != null && bans.contains(nextValue));

        if (maximum == null) {
            maximum = nextValue;
        }
        maximumBigDecimal = getBigDecimal(maximum);

        if (nextValue.compareTo(maximumBigDecimal) > 0) {
            //past the maximum
            return null;
        }
        return nextValue;
    }

    /**
     * Removes nulls from the caller's collection in place, keeps only the text before the first ||
     * of each precondition, simplifies it and splits it at &&. Example: x > 3 && x < 9 || x == 0
     * contributes only the comparisons from x > 3 && x < 9. The result is a set, so duplicates
     * collapse and order is lost.
     */
    private static Collection<String> getCleanPreconditions(Environment environment, String id, Collection<String> preconditions) {
        Collection<String> preconditionsDeepCopy = new HashSet<>();
        String[] split;

        if (preconditions == null) {
            preconditions = new ArrayList<>();
        }

        preconditions.removeAll(Collections.singleton(null));

        for (String precondition : preconditions) {
            split = precondition.split("\\|\\|");
            if (split.length > 0) {
                // each comparison of a conjunction bounds the value on its own
                preconditionsDeepCopy.addAll(Arrays.asList(
                        JavaExpressionEvaluator.getSimplifiedExpression(environment, split[0]).split("&&")));
            }
        }

        return preconditionsDeepCopy;
    }
}
