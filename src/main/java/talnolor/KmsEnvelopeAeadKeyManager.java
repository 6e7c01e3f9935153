/*
 * Key manager for the Tink key type named in b(), with key material marked REMOTE. To build a
 * primitive, it reads a URI from the key, looks up a client for that URI through sr3, and wraps
 * the client with the key's other parameters in a tr3. New keys are made by copying a format into
 * a fresh ur3 builder; a format passes its check only with a non-empty URI and x() true. Stored
 * keys are parsed by f() and checked by g().
 */
package talnolor;

import java.security.GeneralSecurityException;

/**
 * This key manager generates new {@code KmsEnvelopeAeadKey} keys and produces the matching
 * envelope AEAD primitives.
 */
public final class KmsEnvelopeAeadKeyManager extends yp3 {
    public KmsEnvelopeAeadKeyManager() {
        super(ur3.class, new jg5(z3.class) {
            @Override
            public final Object a(qj4 key) throws GeneralSecurityException {
                ur3 keyFormat = (ur3) key;
                String remoteUri = keyFormat.w().w();
                // The same URI both selects the client and is passed again to the client's b call.
                i9 remote = sr3.a(remoteUri).b(remoteUri);
                return new tr3(keyFormat.w().v(), remote);
            }
        });
    }

    @Override
    public final String b() {
        return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
    }

    @Override
    public final ep3.b e() {
        return ep3.b.REMOTE;
    }

    @Override
    public final yp3.a<vr3, ur3> d() {
        return new yp3.a(vr3.class) {
            @Override
            public final qj4 a(qj4 key) {
                vr3 format = (vr3) key;
                rp1.a doBuilder = ur3.y();
                doBuilder.k();
                ur3.v((ur3) doBuilder.j, format);
                KmsEnvelopeAeadKeyManager.this.getClass();
                doBuilder.k();
                ur3.u((ur3) doBuilder.j);
                return (ur3) doBuilder.i();
            }

            @Override
            public final qj4 c(br input) throws oi3 {
                return vr3.y(input, pb1.a());
            }

            @Override
            public final void d(qj4 key) throws GeneralSecurityException {
                vr3 format = (vr3) key;
                if (format.w().isEmpty() || !format.x()) {
                    throw new GeneralSecurityException("invalid key format: missing KEK URI or DEK template");
                }
            }
        };
    }

    @Override
    public final qj4 f(br byteString) throws oi3 {
        return ur3.z(byteString, pb1.a());
    }

    @Override
    public final void g(qj4 key) throws GeneralSecurityException {
        // Key checking here is limited to ck7.c on the key's x() value.
        ck7.c(((ur3) key).x());
    }
}
