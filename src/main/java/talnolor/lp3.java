/*
 * Pairs a key manager with a primitive class that the constructor checks the manager supports. a()
 * runs a serialized key format through the manager's factory to get a key. It then builds an ep3
 * record from the manager's type string, the key's d() value and the manager's e() value. Failures
 * in that conversion surface as GeneralSecurityException.
 */
package talnolor;

import java.security.GeneralSecurityException;

public final class lp3<PrimitiveT, KeyProtoT extends qj4> {
    public final yp3<KeyProtoT> a;
    public final Class<PrimitiveT> b;

    public lp3(yp3<KeyProtoT> keyManager, Class<PrimitiveT> primitiveClass) {
        // The class is accepted only if it is among the keys of the manager's b_3 map, with
        // Void.class always allowed.
        if (!keyManager.b_3.keySet().contains(primitiveClass) && !Void.class.equals(primitiveClass)) {
            throw new IllegalArgumentException(String.format("Given internalKeyMananger %s does not support primitive class %s", keyManager.toString(), primitiveClass.getName()));
        }
        this.a = keyManager;
        this.b = primitiveClass;
    }

    public final ep3 a(br serializedKeyFormat) throws GeneralSecurityException {
        yp3<KeyProtoT> keyManager = this.a;
        try {
            yp3.a<?, KeyProtoT> keyFactory = keyManager.d();
            qj4 keyFormat = keyFactory.c(serializedKeyFormat);
            ((yp3.a) keyFactory).d(keyFormat);
            KeyProtoT key = (KeyProtoT) ((yp3.a) keyFactory).a(keyFormat);
            rp1.a builder = ep3.B();
            String typeUrl = keyManager.b();
            builder.k();
            ep3.u((ep3) builder.j, typeUrl);
            br.f value = key.d();
            builder.k();
            ep3.v((ep3) builder.j, value);
            ep3.b materialType = keyManager.e();
            builder.k();
            ep3.w((ep3) builder.j, materialType);
            return (ep3) builder.i();
        } catch (oi3 e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }
}
