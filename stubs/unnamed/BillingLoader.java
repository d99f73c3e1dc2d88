package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * STAND-IN for the SMS billing service's loader (the service is not rebuilt): it answers every
 * request with the settings in billing.properties, which ships from stubs/.
 */
public final class BillingLoader
{
    public static BillingConfig load(final String game, final String channel, final String version, final String area, final String type) throws Exception {
        final Properties settings = new Properties();
        final InputStream in = BillingLoader.class.getResourceAsStream("/billing.properties");
        try {
            settings.load(new InputStreamReader(in, "UTF-8"));
        }
        finally {
            in.close();
        }
        final String feeCode = settings.getProperty("fee", "");
        return new BillingConfig(settings.getProperty("channel"), settings.getProperty("product"),
                feeCode.length() == 0 ? null : feeCode, settings.getProperty("operator"),
                Integer.parseInt(settings.getProperty("count")), Integer.parseInt(settings.getProperty("price")),
                settings.getProperty("info", ""));
    }
}
