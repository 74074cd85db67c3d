/*
 * Wraps a response body whose source reads through a counting source. Each read that returns bytes
 * posts the bytes so far and the content length through HttpSender's handler.
 */
package com.common.httplibrary.body;

import com.common.httplibrary.http.HttpSender;
import com.common.httplibrary.listener.HttpLoadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the bytes read so far (flag 0) on the main thread.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody mBody;
    private final HttpLoadListener mListener;
    /**
     * Built on the first source() call and reused, so later calls share the count and the one
     * underlying source.
     */
    private BufferedSource mSource;

    public ProgressResponseBody(ResponseBody body, HttpLoadListener listener) {
        mBody = body;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mBody.contentType();
    }

    @Override
    public long contentLength() {
        return mBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mSource == null) {
            mSource = Okio.buffer(new ForwardingSource(mBody.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // super.read returns -1 at end of stream, and only positive counts are
                    // reported, so the end posts nothing.
                    if (n > 0) {
                        // Reads of 8192 and then 4000 bytes post 8192 and then 12192; total is -1
                        // when the length is unknown.
                        final long current = read += n, total = contentLength();
                        HttpSender.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.loading(0, current, total);
                            }
                        });
                    }
                    return n;
                }
            });
        }
        return mSource;
    }
}
