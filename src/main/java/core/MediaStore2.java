package core;

public class MediaStore2 {
    private final Interceptor interceptor;

    public MediaStore2(Interceptor interceptor) {
        this.interceptor = interceptor;
    }
}
