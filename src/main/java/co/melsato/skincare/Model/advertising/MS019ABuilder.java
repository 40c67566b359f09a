/*
 * Passes a new UcodeBuilder to the MSBuilder superclass constructor.
 */
package co.melsato.skincare.Model.advertising;

class MS019ABuilder extends MSBuilder
{
    public MS019ABuilder()
    {
        super(new UcodeBuilder());
    }
}
