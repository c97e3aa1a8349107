/*
 * Pairs each upstream error with an attempt number and turns it into either a delayed
 * resubscription signal or the same error passed on, which ends the retries.
 */
package net.garmelor.network.exception;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * retryWhen handler: retries a call that failed to connect or timed out, up to 3 times, 1 s apart;
 * any other error goes on.
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private static final int COUNT = 3;
    private static final long DELAY = 1000;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        // Zipping with range(1, COUNT + 1) numbers the errors 1 to 4. The fourth error fails the
        // index check and is re-emitted, so there are at most three retries.
        return errors.zipWith(Observable.range(1, COUNT + 1), RetryWhenNetworkException::retryOrFail)
                .flatMap(retry -> retry);
    }

    private static Observable<?> retryOrFail(Throwable throwable, int index) {
        boolean network = throwable instanceof ConnectException || throwable instanceof SocketTimeoutException
                || throwable instanceof TimeoutException;
        // Example: a ConnectException numbered 2 becomes a 1000 ms timer whose tick resubscribes
        // the call. An IOException of another kind errors at once.
        return network && index <= COUNT ? Observable.timer(DELAY, TimeUnit.MILLISECONDS) : Observable.error(throwable);
    }
}
