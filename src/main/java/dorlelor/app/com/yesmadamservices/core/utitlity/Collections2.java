package dorlelor.app.com.yesmadamservices.core.utitlity;

import java.util.ArrayList;
import java.util.List;

/**
 * Small functional helpers over collections (map and reduce).
 */
public class Collections2 {

    /**
     * Turns one element into another value.
     */
    public interface Function<F, T> {

        T mapObject(F mapInput);
    }

    /**
     * Folds one element into the running result.
     */
    public interface Reducer<T, R> {

        R reduceObject(R accumulator, T item);
    }

    /**
     * Returns a new list with the function applied to each element, in iteration order.
     */
    public static <F, T> List<T> map(Iterable<? extends F> items, Function<? super F, ? extends T> function) {
        List<T> result = new ArrayList<>();
        for (F item : items) {
            result.add(function.mapObject(item));
        }
        return result;
    }

    /**
     * Starts from initial and folds every element into it, in iteration order. An empty
     * collection gives initial back.
     */
    public static <T, R> R reduce(R initial, Iterable<? extends T> items, Reducer<? super T, R> reducer) {
        R result = initial;
        for (T item : items) {
            result = reducer.reduceObject(result, item);
        }
        return result;
    }
}
