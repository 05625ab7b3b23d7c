package deferred;

public class Lazy<T> {
}
