package stubs;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Host stand-in for the device's equalizer engine: Robolectric's gives its five bands no level
 * range, centre frequency or level. Here each band runs from -15 dB to +15 dB (in millibels),
 * starts flat at 0, and centres on 60 Hz times a power of four.
 */
@Implements(Equalizer.class)
public class EqualizerShadow extends ShadowEqualizer {

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        switch (key.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                        AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
            case Equalizer.PARAM_CENTER_FREQ:
                // Fixed whatever the device: band b centres on 60000 << 2b millihertz (band 2: 960
                // Hz).
                return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(60000 << (2 * key.getInt(4)))));
            case Equalizer.PARAM_BAND_LEVEL:
                return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
            default:
                return super.getDefaultParameter(parameter);
        }
    }
}
