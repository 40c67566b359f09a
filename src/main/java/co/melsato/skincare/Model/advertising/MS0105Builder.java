/*
 * Passes a new UcodeBuilder to the MSBuilder superclass constructor.
 */
package co.melsato.skincare.Model.advertising;

class MS0105Builder extends MSBuilder
{
    public MS0105Builder()
    {
        super(new UcodeBuilder());
    }
}
