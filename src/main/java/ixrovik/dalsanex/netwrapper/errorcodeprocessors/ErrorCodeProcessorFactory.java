/*
 * Maps a non-zero "status" from a JSON response to the processor that handles it. Registration
 * goes through ProcessorRegister.register, which can be chained, skips null processors, and
 * replaces any processor already registered for the same code. getProcessor falls back to a
 * pass-through processor, so callers never get null. The static ArrayMap is shared by every
 * caller.
 */
package ixrovik.dalsanex.netwrapper.errorcodeprocessors;

import androidx.collection.ArrayMap;

import okhttp3.Request;
import okhttp3.Response;

public class ErrorCodeProcessorFactory {
    public static ArrayMap<Integer,ErrorCodeProcessor> processors = new ArrayMap<>();

    public static ArrayMap getProcessors() {
        return processors;
    }

    public static final ErrorCodeProcessor defaultProcessor = new ErrorCodeProcessor() {
        @Override
        public Response process(Request request, Response response) {
            return response;
        }
    };


    /**
     * For example, with only 482 registered, a lookup for 7 returns defaultProcessor, which hands
     * back the response unchanged.
     */
    public static ErrorCodeProcessor getProcessor(int errorCode){
        ErrorCodeProcessor processor = processors.get(errorCode);
        if(processor==null){
            processor = defaultProcessor;
        }
        return  processor;
    }

    public static class ProcessorRegister{
        public ProcessorRegister register(int errorCode,ErrorCodeProcessor processor){
            if(processor!=null){
                processors.put(errorCode,processor);
            }
            return this;
        }
    }
}
