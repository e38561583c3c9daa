package io.shiftleft.callback;

public interface Callback<T> {

    void accept(T t);
}
