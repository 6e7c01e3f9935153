package talnolor;

import kotlinx.serialization.Serializable;

@Serializable(with = OfferDeserializer.class)
public abstract class StreamingState {
    public abstract BookingInformationDto<Payload> getPayload();

    public abstract LimitMap<Key, Value> getLimits();



    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Both the annotation and this accessor resolve to the same deserializer instance.
         */
        public final KSerializer<StreamingState> serializer() {
            return OfferDeserializer.INSTANCE;
        }
    }
}
