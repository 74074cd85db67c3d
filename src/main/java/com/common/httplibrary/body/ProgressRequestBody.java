/*
 * Wraps a request body and sends its bytes through a counting sink while OkHttp writes them. Each
 * write posts the running total and the wrapped body's length through HttpSender's handler. Type
 * and length pass through from the wrapped body.
 */
package com.common.httplibrary.body;

import com.common.httplibrary.http.HttpSender;
import com.common.httplibrary.listener.HttpLoadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports the bytes written so far (flag 0) on the main thread.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody mBody;
    private final HttpLoadListener mListener;

    public ProgressRequestBody(RequestBody body, HttpLoadListener listener) {
        mBody = body;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; an unknown length comes back as -1 and reaches the listener as
        // the total.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The running sum lives in the sink. current is captured for each write, so each
                // posted callback reports the count at that moment, not a later one.
                final long current = written += byteCount;
                HttpSender.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.loading(0, current, total);
                    }
                });
            }
        });
        mBody.writeTo(counting);
        // Flushing pushes the bytes left in the counting buffer into the real sink; without it the
        // end of the body would be neither written nor counted.
        counting.flush();
    }
}
